/*
 * Copies the provider's current location into the activity's lastLocation on each update; it
 * relies on locationProvider being set, which requestLocation does before recording starts.
 */
package com.prisario.camera.activity;

import com.prisario.camera.LocationUpdateListener;

final class LocationCallback implements LocationUpdateListener {

	final CameraActivity activity;

	LocationCallback(CameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onLocationUpdated() {
		this.activity.lastLocation = this.activity.locationProvider.getCurrentLocation();
	}
}
