/*
 * Callback for the burst mode option popup; it writes the chosen value string straight into
 * CameraPreferences as the burst mode.
 */
package com.prisario.camera.view;

import com.prisario.camera.activity.TextCallback;
import com.prisario.camera.util.CameraPreferences;

class BurstModeListener implements TextCallback {
	final PhotoMenuWindow window;
	BurstModeListener(PhotoMenuWindow window) {
		this.window=window;
	}
	@Override
	public void onText(String burstMode) {
		CameraPreferences.setBurstMode(burstMode);
	}
	
}
