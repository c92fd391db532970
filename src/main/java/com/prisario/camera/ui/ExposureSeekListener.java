package com.prisario.camera.ui;

import android.hardware.Camera;
import android.widget.SeekBar;

import com.prisario.camera.settings.CameraSettings;

/**
 * Applies exposure only during a user drag. Releasing the bar restarts the preview and blocks the
 * shutter for 1 s.
 */
final class ExposureSeekListener implements SeekBar.OnSeekBarChangeListener
{
    final PhotoCameraUi owner;

    ExposureSeekListener(PhotoCameraUi owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        // setProgress calls made outside a drag leave the camera unchanged.
        if (owner.isTrackingExposure)
        {
            // Keeps the bar visible for 5 more seconds.
            owner.exposureCountdown = 5;
            Camera.Parameters parameters = owner.cameraManager.getCameraParameters();
            // Progress 0 stands for the minimum. Example: with range -2..8, progress 5 gives +3.
            int value = progress + parameters.getMinExposureCompensation();
            CameraSettings.getInstance().setExposure(value);
            parameters.setExposureCompensation(value);
            owner.cameraManager.getCamera().setParameters(parameters);
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar)
    {
        owner.isTrackingExposure = true;
        owner.exposureCountdown = 5;
        // The menu pager lies above the bar and sees the same touches; while a finger is on the
        // bar, a sideways drag moves the bar only, not the pager to the menu page.
        owner.menuPager.setSwipeLocked(true);
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar)
    {
        owner.isTrackingExposure = false;
        owner.menuPager.setSwipeLocked(false);
        owner.cameraManager.resumePreview();
        owner.disableShutterTemporarily();
    }
}
