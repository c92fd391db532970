/*
 * Minimal camera access contract: count, open and describe cameras.
 */
package com.prisario.camera.recorder;

import android.hardware.Camera;

public interface CameraApi {
	int getCameraCount();

	Camera openCamera(int cameraId);

	void getCameraInfo(int cameraId, CameraInfoHolder info);
}
