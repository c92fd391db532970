/*
 * Handles the JPEG of each shot. It rotates the image by the controller's displayRotation, saves
 * it, and either schedules the next burst shot or ends the burst. The Parameters passed in are the
 * ones ShutterTask set the flash on, and they are reused to turn the flash off after the last
 * shot.
 */
package com.prisario.camera.recorder;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.util.Log;
import android.widget.Toast;

import com.prisario.camera.controller.CameraModule;

import photo.camera.hdcamera.R;

class PictureSaveCallback implements Camera.PictureCallback {
	private final Camera.Parameters parameters;
	final ShutterTask shutterTask;

	PictureSaveCallback(ShutterTask shutterTask, Camera.Parameters parameters) {
		this.shutterTask = shutterTask;
		this.parameters = parameters;
	}

	public void onPictureTaken(byte[] data, Camera camera) {
		// Nothing happens when exposure is disabled.
		if (CameraModule.exposureEnabled) {
			Matrix matrix = new Matrix();
			matrix.reset();
			matrix.setRotate((float) this.shutterTask.controller.displayRotation);
			Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			Bitmap rotaBitmap = bitmap == null ? null : Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			// A JPEG that fails to decode gives a null result, which tears down this module, builds a
			// fresh CameraModule and shows the HDR-unsupported message.
			if (rotaBitmap == null) {
				this.shutterTask.controller.releaseCamera();
				this.shutterTask.controller.activity.restoreDefaults();
				this.shutterTask.controller.cancelCountdown();
				CameraModule preview = new CameraModule(this.shutterTask.controller.activity.activity);
				preview.activity.setModule(preview);
				preview.initialize();
				Toast.makeText(preview.activity, this.shutterTask.controller.activity.activity.getResources().getString(R.string.can_not_support_hdr), Toast.LENGTH_SHORT).show();
			} else {
				this.shutterTask.controller.activity.resetEngine();
				this.shutterTask.controller.saveBitmap("CameraLite", System.currentTimeMillis() + ".jpg", rotaBitmap);
				CameraPreviewController cameraPreviewController = this.shutterTask.controller;
				// A burst of 3 counts 3 → 2 → 1 → 0, and the second and third shots are each
				// posted 500 ms after the previous save.
				cameraPreviewController.remainingShots -= 1;

				Log.i("jdoe-num", this.shutterTask.controller.remainingShots + "");
				if (this.shutterTask.controller.remainingShots > 0 && !this.shutterTask.controller.activity.activity.isFinishing()) {
					this.shutterTask.controller.shutterHandler.postDelayed(this.shutterTask.controller.shutterTask, 500l);
				} else {
					this.shutterTask.controller.remainingShots = 1;
					this.shutterTask.controller.activity.setControlsEnabled(true);
					this.shutterTask.controller.activity.busy = false;
					this.parameters.setFlashMode("off");
					// setParameters is skipped once the activity is finishing.
					if (!this.shutterTask.controller.activity.activity.isFinishing()) {
						camera.setParameters(this.parameters);
					}
				}
			}
		}
	}
}
