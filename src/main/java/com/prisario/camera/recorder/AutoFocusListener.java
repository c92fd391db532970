/*
 * Bridges auto-focus completion to the shutter: the controller shoots whether or not focusing
 * succeeded.
 */
package com.prisario.camera.recorder;

import android.hardware.Camera;

class AutoFocusListener implements Camera.AutoFocusCallback {
	final CameraPreviewController controller;

	AutoFocusListener(CameraPreviewController controller) {
		this.controller = controller;
	}

	public void onAutoFocus(boolean success, Camera camera) {
		this.controller.triggerShutter();
	}
}
