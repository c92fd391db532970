/*
 * Passes the app count string from an AppNumCallback to an AppWallView, keeping the owning
 * CameraActivity beside it.
 */
package com.prisario.camera.activity;

import com.prisario.appwall.AppNumCallback;
import com.prisario.appwall.AppWallView;

class AppNumListener implements AppNumCallback {
	final CameraActivity activity;
	private final AppWallView appWallView;

	AppNumListener(CameraActivity activity, AppWallView appWallView) {
		this.activity = activity;
		this.appWallView = appWallView;
	}

		@Override
		public void setAppNum(String appNum) {
			// The wall view may be null, and then the count is dropped.
			if (appWallView != null)
				appWallView.setAppNum(appNum);
		}
}
