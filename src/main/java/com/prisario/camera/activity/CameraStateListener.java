/*
 * Turns camera failures reported through the activity's shared ResultCallback into error messages
 * via CameraErrorHandler; connect and open failures share one message, while a disabled camera
 * gets its own.
 */
package com.prisario.camera.activity;

import com.prisario.camera.capture.CameraApi;
import com.prisario.camera.ResultCallback;
import com.prisario.camera.settings.CameraErrorHandler;

import photo.camera.hdcamera.R;

final class CameraStateListener implements ResultCallback {

	final CameraActivity activity;

	CameraStateListener(CameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCameraDisabled(int cameraId) {
		CameraErrorHandler.showError(this.activity, R.string.camera_disabled);
	}

	@Override
	public final void onConnectFailure(CameraApi cameraApi) {
		CameraErrorHandler.showError(this.activity, R.string.cannot_connect_camera);
	}

	@Override
	public final void onOpenFailure(int cameraId) {
		CameraErrorHandler.showError(this.activity, R.string.cannot_connect_camera);
	}
}
