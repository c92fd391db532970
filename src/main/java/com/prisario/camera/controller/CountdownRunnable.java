/*
 * Runs the countdown before recording, one second per step, and then starts recording. Each run
 * shows the current count in timeText. While the count is above zero, the run hides the side
 * controls, posts itself to countdownHandler for one second later and decrements the count. At
 * zero it starts the clock and the recorder, swaps the idle controls for the recording ones and
 * turns the shutter back on.
 */
package com.prisario.camera.controller;

import android.view.View;

import photo.camera.hdcamera.R;

class CountdownRunnable implements Runnable {
    final VideoCameraController owner;

    CountdownRunnable(VideoCameraController controller) {
        owner = controller;
    }

    @Override
    public void run() {
        owner.timeText.setText("" + owner.countdown);
        if (owner.countdown > 0) {
            // Note: this doesn't animate.
            owner.setControlsVisible(false);
            owner.countdownHandler.postDelayed(owner.countdownRunnable, 1000);
            // The decrement comes after the post, so a count of 3 shows 3, 2, 1, then 0, and
            // recording starts about three seconds after the first run.
            owner.countdown--;
        } else {

            owner.setControlsVisible(true);
            // Stop stays disabled here until TimerHandler turns it back on after three seconds of
            // recording.
            owner.uiContainer.findViewById(R.id.video_stop).setEnabled(false);
            VideoCameraController.stopEnabled = false;

            owner.startTimer();
            owner.controllers.setVisibility(View.GONE);
            owner.playControllers.setVisibility(View.VISIBLE);
            owner.recorder.startRecording(owner.activity, 0, owner.camera, owner.surfaceView.getHolder().getSurface(), owner.displayOrientation);
            owner.recording = true;
            owner.countdown = 0;

            owner.timeText.setVisibility(View.GONE);
            owner.setTakePhotoEnabled(true);
        }
    }
}
