package com.prisario.camera.recorder;

import java.util.TimerTask;

/**
 * Runs on a Timer thread and adds one to the recorder's elapsedSeconds on each run.
 */
class CounterTask extends TimerTask {
    final VideoRecorder recorder;

    CounterTask(VideoRecorder videoRecorder) {
        super();
        recorder = videoRecorder;
    }

    @Override
    public void run() {
        recorder.elapsedSeconds++;
    }
}
