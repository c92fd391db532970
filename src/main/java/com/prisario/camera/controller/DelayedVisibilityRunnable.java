/*
 * Sets one view to visible or invisible when run; hiding uses INVISIBLE, so the view keeps its
 * space in the layout.
 */
package com.prisario.camera.controller;

import android.view.View;

class DelayedVisibilityRunnable implements Runnable {

    private final View view;
    private final boolean visible;

    DelayedVisibilityRunnable(View view, boolean visible) {
        this.view = view;
        this.visible = visible;
    }

    @Override
    public void run() {
        view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }
}
