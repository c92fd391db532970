/*
 * Turns exposure seek-bar drags into camera exposure compensation: touch start marks the owner as
 * adjusting, each progress change while adjusting is stored and applied to the camera, and release
 * restarts the preview and briefly blocks the shutter.
 */
package com.prisario.camera.controller;

import android.hardware.Camera;
import android.util.Log;
import android.widget.SeekBar;

import com.prisario.camera.util.CameraPreferences;

class ExposureSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final CameraPreviewController owner;

    ExposureSeekBarListener(CameraPreviewController controller) {
        owner = controller;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
            boolean fromUser) {
        Log.i("changle", progress + "");
        // Only user drags write parameters, and each change refills the hide countdown. Progress
        // is shifted by the maximum compensation, so with a maximum of 12, progress 12 gives 0 and
        // progress 0 gives -12.
        if (owner.adjustingExposure) {
            owner.hideCountdown = 5;
            Camera.Parameters params = owner.engine
                    .getParameters();
            int value = progress - params.getMaxExposureCompensation();
            Log.i("changle1-seekbar", progress + ":"
                    + params.getMaxExposureCompensation());
            CameraPreferences.setExposure(value);
            params.setExposureCompensation(value);
            owner.engine.getCamera().setParameters(params);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        Log.i("changle-seekbar", "start");
        owner.adjustingExposure = true;
        owner.hideCountdown = 5;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        Log.i("changle-seekbar", "stop");
        owner.adjustingExposure = false;
        owner.engine.startPreview();
        owner.disableShutterTemporarily();
    }
}
