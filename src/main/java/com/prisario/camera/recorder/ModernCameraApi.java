/*
 * CameraApi built on the multi-camera Camera calls. It copies each camera's facing and sensor
 * orientation into CameraInfoHolder.
 */
package com.prisario.camera.recorder;

import android.annotation.TargetApi;
import android.hardware.Camera;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class ModernCameraApi implements CameraApi {

	@Override
	public int getCameraCount() {
		return Camera.getNumberOfCameras();
	}

	@Override
	public Camera openCamera(int cameraId) {
		return Camera.open(cameraId);
	}

	@Override
	public void getCameraInfo(int cameraId, CameraInfoHolder info) {
		
		// Copied field by field so callers only deal with CameraInfoHolder.
		Camera.CameraInfo cameraInfo = new  Camera.CameraInfo();
		Camera.getCameraInfo(cameraId, cameraInfo);
		info.facing = cameraInfo.facing;
		info.orientation = cameraInfo.orientation;
	}
}
