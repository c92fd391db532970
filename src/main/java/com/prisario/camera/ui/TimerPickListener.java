/*
 * Stores the string that the timer popup reports as the timer setting in the shared CameraSettings
 * singleton, with no camera call.
 */
package com.prisario.camera.ui;

import com.prisario.camera.activity.FileSavedListener;
import com.prisario.camera.settings.CameraSettings;

final class TimerPickListener implements FileSavedListener
{
    final PhotoCameraUi owner;

    TimerPickListener(PhotoCameraUi owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onResult(String value)
    {
        CameraSettings.getInstance().setTimer(value);
    }
}
