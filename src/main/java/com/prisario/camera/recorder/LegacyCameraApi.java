/*
 * Single-camera CameraApi: it reports one camera when the device has one and opens the default
 * camera.
 */
package com.prisario.camera.recorder;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;

public class LegacyCameraApi implements CameraApi {
	private final Context context;

	public LegacyCameraApi(Context context) {
		this.context = context;
	}

	private boolean hasCamera() {
		return this.context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
	}

	@Override
	public int getCameraCount() {
		if (hasCamera()) {
			return 1;
		}
		return 0;
	}

	@Override
	public Camera openCamera(int cameraId) {
		// The id is ignored; Camera.open() opens the first back-facing camera.
		return Camera.open();
	}

	@Override
	public void getCameraInfo(int cameraId, CameraInfoHolder info) {
		// Fixed values are used, back-facing at 90°, since no per-camera info is read here.
		info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		info.orientation = 90;
	}
}
