/*
 * Callback for the photo size popup; the chosen "W x H" string is stored as the picture size
 * preference.
 */
package com.prisario.camera.view;

import com.prisario.camera.activity.TextCallback;
import com.prisario.camera.util.CameraPreferences;

class PhotoSizeListener implements TextCallback {
	final PhotoMenuWindow window;

  PhotoSizeListener(PhotoMenuWindow window) {
	this.window=window;
}

	@Override
	public void onText(String size) {
		CameraPreferences.setPictureSize(size);

	}
	
}
