package com.prisario.camera.recorder;

import android.annotation.TargetApi;
import android.hardware.Camera;

@TargetApi(9)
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
	public void getCameraInfo(int paramInt, CameraInfoHolder paramCameraInfoHolder) {
		
		// Copies the framework info into the holder, so callers never touch the API 9 CameraInfo
		// type.
		Camera.CameraInfo cameraInfo = new  Camera.CameraInfo();
		Camera.getCameraInfo(paramInt, cameraInfo);
		paramCameraInfoHolder.facing = cameraInfo.facing;
		paramCameraInfoHolder.orientation = cameraInfo.orientation;
	}
}
