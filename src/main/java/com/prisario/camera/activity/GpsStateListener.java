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
			Log.i("camera-gps", "2");
		}

		@Override
		public void onGpsFound(boolean made_fix) {
			// getLocation may return null, so the reads below are guarded.
			activity.lastLocation = activity.locationManager.getLocation();
			if (activity.lastLocation != null) {
				activity.lastLocation.getLatitude();
				activity.lastLocation.getLongitude();
			}
			Log.i("camera-gps", "1");
		}
}
