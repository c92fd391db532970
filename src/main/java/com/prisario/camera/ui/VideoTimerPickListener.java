/*
 * Saves the picked video countdown under video_timer, which getTimerSetting returns, "0" until the
 * first pick; the photo timer uses a separate key.
 */
package com.prisario.camera.ui;

import com.prisario.camera.activity.FileSavedListener;
import com.prisario.camera.settings.CameraSettings;

/**
 * Receives the option picked in the timer popup.
 */
final class VideoTimerPickListener implements FileSavedListener {
    final CameraPreviewFragment owner;
    
    VideoTimerPickListener(CameraPreviewFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onResult(String value) {
        // Stored as the timer setting string.
        CameraSettings.getInstance().setTimerSetting(value);
    }
}
