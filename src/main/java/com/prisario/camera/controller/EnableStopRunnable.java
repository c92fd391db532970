package com.prisario.camera.controller;

import photo.camera.hdcamera.R;

class EnableStopRunnable implements Runnable {
    final VideoCameraController owner;

    EnableStopRunnable(VideoCameraController controller) {
        owner = controller;
    }

    @Override
    public void run() {
        // Sleeps 2 s on whichever thread runs it, then enables the stop button and sets
        // stopEnabled.
        try {
            new Thread();
            Thread.sleep(2000);
            owner.uiContainer.findViewById(R.id.video_stop).setEnabled(true);
            VideoCameraController.stopEnabled = true;
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
