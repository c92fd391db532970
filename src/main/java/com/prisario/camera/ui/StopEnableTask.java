package com.prisario.camera.ui;

import photo.camera.hdcamera.R;

/**
 * Allows the stop control again after a delay.
 */
final class StopEnableTask implements Runnable {
    final CameraPreviewFragment owner;
    
    StopEnableTask (CameraPreviewFragment f) {
        owner = f;
    }

    @Override
    public final void run() {
        try {
            // Thread.sleep is static, so this pauses whichever thread runs the task for 2000 ms
            // before enabling stop.
            new Thread().sleep(2000);
            owner.uiContainer.findViewById(R.id.video_stop).setEnabled(true);
            CameraPreviewFragment.stopAllowed = true;
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
