/*
 * Callback for the video timer popup; the chosen value is saved as the video timer preference,
 * which is separate from the photo timer.
 */
package com.prisario.camera.view;

import com.prisario.camera.activity.TextCallback;
import com.prisario.camera.util.CameraPreferences;

class VideoTimerListener implements TextCallback {

	final VideoMenuWindow host;
	VideoTimerListener(VideoMenuWindow host) {
		this.host=host;
	}

	@Override
	public void onText(String timer) {
		CameraPreferences.setVideoTimer(timer);
	}

}
