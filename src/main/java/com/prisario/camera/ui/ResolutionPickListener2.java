package com.prisario.camera.ui;

import com.prisario.camera.activity.FileSavedListener;
import com.prisario.camera.settings.CameraSettings;

/**
 * Receives the quality id picked in the resolution popup.
 */
final class ResolutionPickListener2 implements FileSavedListener {
    final CameraPreviewFragment owner;
    
    ResolutionPickListener2 (CameraPreviewFragment f) {
        owner = f;
    }

    @Override
    public final void onResult(String value) {
        CameraSettings.getInstance().setVideoQuality(value);
        // The value is one of the id strings offered by the picker. It is saved both as a string
        // and as an int.
        CameraSettings.getInstance().setVideoQualityIndex(Integer.parseInt(value));
    }
}
