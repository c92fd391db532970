/*
 * Picks a recording quality for a camera and returns its CamcorderProfile id as a string, the form
 * that CameraSettings.setVideoQuality parses.
 */
package com.prisario.camera.settings;

import android.media.CamcorderProfile;

public final class CamcorderQuality {

	private CamcorderQuality() {
	}

	/** 720P when the camera has that profile, else HIGH, which every camera has. */
	public static String getQuality(int cameraId) {
		if (CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_720P)) {
			return String.valueOf(CamcorderProfile.QUALITY_720P);
		}
		return String.valueOf(CamcorderProfile.QUALITY_HIGH);
	}
}
