package com.prisario.camera.recorder;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.os.Build;

public class CameraApiHelper {
	private final CameraApi api;

	public CameraApiHelper(Context context) {
		// Per-id camera enumeration exists only from API 9. Older devices use the single-camera
		// legacy path.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			api = new ModernCameraApi();
		} else {
			api = new LegacyCameraApi(context);
		}
	}

	public int getCameraCount() {
		return api.getCameraCount();
	}

	public int getDisplayOrientation(Activity activity, int cameraId) {
		int degrees = 0;

		// Surface rotation 0 to 3 maps to 0, 90, 180 and 270 degrees. Any other value stays 0.
		switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
			case 1: {
				degrees = 90;
				break;
			}
			case 2: {
				degrees = 180;
				break;
			}
			case 3: {
				degrees = 270;
				break;
			}
		}

		CameraInfoHolder info = new CameraInfoHolder();
		getCameraInfo(cameraId, info);
		// Front cameras are mirrored, so the rotations add and the sum is mirrored back; back
		// cameras subtract. E.g. rotation 90 with orientation 270 gives 0 for front and 180 for
		// back, and rotation 0 with orientation 270 gives 90 for front.
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			return (360 - (degrees + info.orientation) % 360) % 360;
		} else {
			return (info.orientation - degrees + 360) % 360;
		}
	}

	public Camera openCamera(int cameraId) {
		return api.openCamera(cameraId);
	}

	public void getCameraInfo(int cameraId, CameraInfoHolder info) {
		api.getCameraInfo(cameraId, info);
	}
}
