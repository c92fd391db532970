/*
 * Loops over every camera id, reusing one CameraInfo, and counts the cameras that face front; that
 * count is the task's result.
 */
package com.prisario.camera.settings;

import android.app.Activity;
import android.hardware.Camera;
import android.os.AsyncTask;

/**
 * Reads the cameras' info off the main thread, so the first open finds the camera service warm.
 */
public final class CameraInfoLoader extends AsyncTask<Void, Void, Integer> {

	public CameraInfoLoader(Activity activity) {
	}

	/** Returns the number of front cameras. */
	@Override
	protected Integer doInBackground(Void... params) {
		int front = 0;
		Camera.CameraInfo info = new Camera.CameraInfo();
		// With zero cameras the loop is empty and the result is 0.
		for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
			Camera.getCameraInfo(i, info);
			if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				front++;
			}
		}
		return front;
	}
}
