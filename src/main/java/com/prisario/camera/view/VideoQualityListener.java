package com.prisario.camera.view;

import com.prisario.camera.activity.TextCallback;
import com.prisario.camera.util.CameraPreferences;

class VideoQualityListener implements TextCallback {
	final VideoMenuWindow host;
	VideoQualityListener(VideoMenuWindow host) {
	this.host=host;
	}
	@Override
	public void onText(String quality) {
		CameraPreferences.setVideoQuality(quality);
		// quality must be an integer string, otherwise parseInt throws NumberFormatException. Both
		// preferences are written before the host is notified.
		CameraPreferences.setVideoQualityId(Integer.parseInt(quality));
		host.host.onVideoQualityChanged();
	}

}
