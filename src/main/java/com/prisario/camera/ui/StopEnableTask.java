package com.prisario.camera.ui;

import photo.camera.hdcamera.R;

/**
 * Allows the stop control again. It touches a view, so it is posted to the page's mainHandler,
 * which gives the delay.
 */
final class StopEnableTask implements Runnable {
    final CameraPreviewFragment owner;
    
    StopEnableTask (CameraPreviewFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void run() {
        owner.uiContainer.findViewById(R.id.video_stop).setEnabled(true);
        CameraPreviewFragment.stopAllowed = true;
    }
}
