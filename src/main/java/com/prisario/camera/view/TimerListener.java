/*
 * Callback for the photo timer popup; the chosen timer value string is stored in
 * CameraPreferences.
 */
package com.prisario.camera.view;

import com.prisario.camera.activity.TextCallback;
import com.prisario.camera.util.CameraPreferences;

class TimerListener implements TextCallback {
	final PhotoMenuWindow window;
	TimerListener(PhotoMenuWindow window) {
		this.window=window;
	}
	@Override
	public void onText(String timer) {
		CameraPreferences.setTimer(timer);
	}
	
}
