/*
 * Handles camera open failures for CameraActivity. Each failure logs a "Camera"/"OpenFailure"
 * event with a reason label, then shows an error dialog over the activity. Security failures show
 * the camera-disabled message. Reconnect and open failures share the cannot-connect message.
 */
package com.prisario.camera.activity;

import com.prisario.camera.CameraConnection;
import com.prisario.camera.CameraOpenListener;
import com.prisario.camera.util.ErrorDialog;
import com.prisario.camera.util.EventLogger;

import photo.camera.hdcamera.R;

class CameraOpenErrorListener implements CameraOpenListener {
	final CameraActivity activity;

	CameraOpenErrorListener(CameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSecurityError(int cameraId) {
		EventLogger.log("Camera", "OpenFailure", "security");
		ErrorDialog.show(activity, R.string.camera_disabled);
	}

	@Override
	public void onReconnectError(CameraConnection connection) {
		// The "reconnect" label differs from onOpenError's "open", so the logs keep the two apart
		// even though users see the same dialog.
		EventLogger.log("Camera", "OpenFailure", "reconnect");
		ErrorDialog.show(activity, R.string.cannot_connect_camera);

	}

	@Override
	public void onOpenError(int cameraId) {
		EventLogger.log("Camera", "OpenFailure", "open");
		ErrorDialog.show(activity, R.string.cannot_connect_camera);
	}
}
