/*
 * Advances and shows the recording clock. Each message from PollTask adds 500 ms to the
 * controller's elapsedMillis, writes the total as hh:mm:ss into time_text and switches the
 * time_layout background.
 */
package com.prisario.camera.controller;

import android.os.Handler;
import android.os.Message;
import android.widget.RelativeLayout;
import android.widget.TextView;

import photo.camera.hdcamera.R;

class TimerHandler extends Handler {
    final VideoCameraController owner;

    TimerHandler(VideoCameraController controller) {
        super();
        owner = controller;
    }

    @Override
    public void handleMessage(Message msg) {
        owner.elapsedMillis += 500;
        // The sixth tick, at 3000 ms, is the first above 2999, and it turns back on the stop
        // button that CountdownRunnable disabled when recording began.
        if (owner.elapsedMillis > 2999) {
            owner.uiContainer.findViewById(R.id.video_stop).setEnabled(true);
            VideoCameraController.stopEnabled = true;
        }
        String elapsedTime = VideoCameraController.formatDuration(owner.elapsedMillis);
        TextView timer = owner.uiContainer
                .findViewById(R.id.time_text);
        timer.setText(elapsedTime);
        RelativeLayout timeLayout = owner.uiContainer
                .findViewById(R.id.time_layout);
        // The background follows the parity of the half-second count: 1000 ms gives 2, which is
        // even, so time_01; 1500 ms gives 3, so time_02.
        if (owner.elapsedMillis / 500 % 2 == 0) {
            timeLayout.setBackgroundResource(R.drawable.time_01);
        } else {
            timeLayout.setBackgroundResource(R.drawable.time_02);
        }
    }
}
