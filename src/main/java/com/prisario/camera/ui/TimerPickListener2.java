package com.prisario.camera.ui;

import com.prisario.camera.activity.FileSavedListener;
import com.prisario.camera.settings.CameraSettings;

/**
 * Receives the option picked in the timer popup.
 */
final class TimerPickListener2 implements FileSavedListener {
    final CameraPreviewFragment owner;
    
    TimerPickListener2 (CameraPreviewFragment f) {
        owner = f;
    }

    @Override
    public final void onResult(String value) {
        // Stored as the timer setting string.
        CameraSettings.getInstance().setTimerSetting(value);
    }
}
