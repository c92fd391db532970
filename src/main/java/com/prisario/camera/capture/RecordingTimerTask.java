/*
 * Counts runs rather than measuring time, so elapsedSeconds is in seconds only when the Timer runs
 * it once a second.
 */
package com.prisario.camera.capture;

import java.util.TimerTask;

/**
 * Runs on a Timer thread and adds one to the recorder's elapsedSeconds on each run.
 */
class RecordingTimerTask extends TimerTask {
    final VideoRecorder recorder;

    RecordingTimerTask(VideoRecorder videoRecorder) {
        super();
        recorder = videoRecorder;
    }

    @Override
    public void run() {
        recorder.elapsedSeconds++;
    }
}
