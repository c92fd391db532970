/*
 * Takes one picture: it schedules the beep, applies the stored flash mode and calls takePicture
 * with PictureSaveCallback receiving the JPEG.
 */
package com.prisario.camera.recorder;

import android.hardware.Camera;
import android.util.Log;

import com.prisario.camera.controller.CameraModule;
import com.prisario.camera.util.CameraPreferences;

class ShutterTask implements Runnable {
	final CameraPreviewController controller;

	ShutterTask(CameraPreviewController controller) {
		this.controller = controller;
	}

	public void run() {
		if (CameraModule.exposureEnabled) {
			String flashMode;
			// The beep plays one second after the shot starts.
			this.controller.uiHandler.postDelayed(this.controller.beepTask, 1000L);
			Camera.Parameters parameters = this.controller.camera.getParameters();
			flashMode = CameraPreferences.getFlashMode(this.controller.cameraId);
			int cam = this.controller.cameraId;
			// The flash is set only when the device has a flash and the camera id is not 1.
			if (this.controller.activity.activity.getPackageManager().hasSystemFeature("android.hardware.camera.flash") && this.controller.cameraId != 1) {
				parameters.setFlashMode(flashMode);
				this.controller.camera.setParameters(parameters);
			}
			try {
				// Only the JPEG callback is given, and a takePicture failure is just logged.
				this.controller.camera.takePicture(null, null, new PictureSaveCallback(this, parameters));
			} catch (Exception ex) {
				Log.i("jdoe", new StringBuilder().append("").append(ex).toString());
			}
		}
	}
}
