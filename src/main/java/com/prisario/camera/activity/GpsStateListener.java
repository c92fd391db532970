/*
 * Logs GPS loss and recovery for the camera activity. On recovery it copies the location manager's
 * current location into activity.lastLocation.
 */
package com.prisario.camera.activity;

import android.util.Log;

import com.prisario.camera.SceneModePopup;

class GpsStateListener implements SceneModePopup {
		
	    final CameraActivity activity;

		GpsStateListener(CameraActivity activity) {
			this.activity = activity;
		}
		
		@Override
		public void onGpsLost() {
			// lastLocation is not cleared here, so it keeps the previous fix.
			Log.i("camera-gps", "2");
		}

		@Override
		public void onGpsFound(boolean madeFix) {
			// madeFix is ignored, so the location is read either way.
			activity.lastLocation = activity.locationManager.getLocation();
			Log.i("camera-gps", "1");
		}
}
