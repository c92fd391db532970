/*
 * Re-enables the capture control when posted to the page's captureHandler; resetCaptureState
 * removes any pending run.
 */
package com.prisario.camera.ui;

import photo.camera.hdcamera.R;

final class CaptureEnableTask implements Runnable {
    final CameraPreviewFragment owner;

    CaptureEnableTask(CameraPreviewFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void run() {
        owner.uiContainer.findViewById(R.id.take_photo).setEnabled(true);
    }
}
