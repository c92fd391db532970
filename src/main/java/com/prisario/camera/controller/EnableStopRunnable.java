package com.prisario.camera.controller;

import photo.camera.hdcamera.R;

class EnableStopRunnable implements Runnable {
    final VideoCameraController owner;

    EnableStopRunnable(VideoCameraController controller) {
        owner = controller;
    }

    @Override
    public void run() {
        // Meant to be posted to a main-thread handler with a 2 s delay, so the wait blocks no
        // thread. Enables the stop button and sets stopEnabled.
        owner.uiContainer.findViewById(R.id.video_stop).setEnabled(true);
        VideoCameraController.stopEnabled = true;
    }
}
