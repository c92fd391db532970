/*
 * Updates the recording clock for each RecordTickTask tick, on the handler's thread. It adds 500
 * ms and enables stopping once more than 2999 ms have passed, i.e. from the sixth tick. It shows
 * the time as hh:mm:ss on a background that alternates with each tick.
 */
package com.prisario.camera.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import photo.camera.hdcamera.R;

final class ElapsedHandler extends Handler {
    final CameraPreviewFragment owner;

    ElapsedHandler(CameraPreviewFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void handleMessage(Message message) {
        owner.elapsedMillis += 500;
        if (owner.elapsedMillis > 2999) {
            owner.uiContainer.findViewById(R.id.video_stop).setEnabled(true);
            owner.stopAllowed = true;
        }
        // E.g. 3723500 ms gives 3723 s, then 62 min and 3 s, then 1 h and 2 min, shown as
        // "01:02:03".
        int seconds = Long.valueOf(owner.elapsedMillis).intValue() / 1000;
        int minutes = 0;
        int hours = 0;
        if (seconds >= 60) {
            minutes = seconds / 60;
            seconds = seconds % 60;
        }
        if (minutes >= 60) {
            hours = minutes / 60;
            minutes = minutes % 60;
        }
        String timeString = owner.padTwoDigits(hours) + ":" + owner.padTwoDigits(minutes) + ":" + owner.padTwoDigits(seconds);

        ((TextView)owner.uiContainer.findViewById(R.id.time_text)).setText(timeString);
        owner.uiContainer.findViewById(R.id.time_layout).setBackgroundResource(owner.elapsedMillis / 500 % 2 == 0 ? R.drawable.time_01
				: R.drawable.time_02);
    }
}
