/*
 * Lifecycle hooks for a camera mode, each empty by default, so a subclass overrides only the ones
 * it needs.
 */
package com.prisario.camera.controller;

import android.view.View;

public abstract class VideoCallback {
    public void onBindView(View v) {

    }

    public void onStart() {

    }

    public void onStop() {

    }

    public void onReset() {

    }

    public void onRelease() {

    }
}
