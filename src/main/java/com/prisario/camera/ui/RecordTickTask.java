/*
 * Runs on the Timer's thread, so it touches no views and only sends an empty message to
 * elapsedHandler, which does the work on its own thread.
 */
package com.prisario.camera.ui;

import java.util.TimerTask;

final class RecordTickTask extends TimerTask {
    final CameraPreviewFragment owner;

    RecordTickTask(CameraPreviewFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void run() {
        owner.elapsedHandler.sendEmptyMessage(0);
    }
}
