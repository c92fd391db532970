/*
 * Every hook is empty, so a page overrides only the ones it needs and the rest do nothing when
 * called.
 */
package com.prisario.camera.ui;

/**
 * Base of the photo and video pages; CameraActivity forwards its lifecycle to the page that shows.
 */
public abstract class BaseCameraPage {
    public void onShow() {
    }

    public void onHide() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }
}
