package com.prisario.camera.recorder;

import android.content.Context;
import android.hardware.Camera;

/**
 * Pre-API 9 path with at most one camera, so every camera id argument is ignored.
 */
public class LegacyCameraApi implements CameraApi {
	private final Context context;

	public LegacyCameraApi(Context paramContext) {
		this.context = paramContext;
	}

	private boolean hasCamera() {
		return this.context.getPackageManager().hasSystemFeature("android.hardware.camera");
	}

	@Override
	public int getCameraCount() {
		if (hasCamera()) {
			return 1;
		}
		return 0;
	}

	@Override
	public Camera openCamera(int paramInt) {
		return Camera.open();
	}

	@Override
	public void getCameraInfo(int paramInt, CameraInfoHolder paramCameraInfoHolder) {
		// Fixed values: back-facing, with a 90 degree orientation.
		paramCameraInfoHolder.facing = 0;
		paramCameraInfoHolder.orientation = 90;
	}
}
