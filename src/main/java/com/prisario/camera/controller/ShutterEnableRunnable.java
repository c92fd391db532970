/*
 * Re-enables the owner's take-photo button when run; disableShutterTemporarily posts it one second
 * later.
 */
package com.prisario.camera.controller;

import photo.camera.hdcamera.R;

class ShutterEnableRunnable implements Runnable {
    final CameraPreviewController owner;

    ShutterEnableRunnable(CameraPreviewController controller) {
        owner = controller;
    }

    @Override
    public void run() {
        owner.uiContainer.findViewById(R.id.take_photo).setEnabled(true);
    }
}
