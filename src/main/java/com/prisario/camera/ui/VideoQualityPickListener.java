/*
 * Stores a picked quality id, which CameraSettings.getVideoQuality then returns.
 */
package com.prisario.camera.ui;

import com.prisario.camera.activity.FileSavedListener;
import com.prisario.camera.settings.CameraSettings;

/**
 * Receives the quality id picked in the resolution popup.
 */
final class VideoQualityPickListener implements FileSavedListener {
    final CameraPreviewFragment owner;
    
    VideoQualityPickListener(CameraPreviewFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onResult(String value) {
        // Parses the value and stores the int under video_quality; a non-numeric value throws
        // here, and the next line writes the same int to the same key.
        CameraSettings.getInstance().setVideoQuality(value);
        // The value is one of the id strings offered by the picker. It is saved both as a string
        // and as an int.
        CameraSettings.getInstance().setVideoQualityIndex(Integer.parseInt(value));
    }
}
