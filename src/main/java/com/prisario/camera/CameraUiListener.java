/*
 * Keeps the newest location fix for the camera screen. recordLocation(true) subscribes this object
 * to the GPS and network providers, each fix is stored before the listener is told, and
 * recordLocation(false) drops every subscription at once. The stored fix outlives the
 * subscription, so getCurrentLocation still returns the last fix after recording stops.
 */
package com.prisario.camera;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.prisario.camera.activity.CameraActivity;

/**
 * Records the device's location for the photos: GPS and network fixes while recording is on.
 */
public class CameraUiListener implements LocationListener {
    private final LocationManager locationManager;
    private final LocationUpdateListener listener;
    private Location currentLocation;

    public CameraUiListener(CameraActivity activity, LocationUpdateListener listener) {
        this.locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        this.listener = listener;
    }

    /**
     * Starts or stops the updates. The caller holds the location permission.
     */
    @SuppressLint("MissingPermission")
    public void recordLocation(boolean record) {
        if (!record) {
            locationManager.removeUpdates(this);
            return;
        }
        // Each provider the device lists is asked for fixes at most every 1000 ms with no minimum
        // distance; a missing provider is skipped, so a device with neither gets no fixes.
        for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
            if (locationManager.getAllProviders().contains(provider)) {
                locationManager.requestLocationUpdates(provider, 1000L, 0F, this);
            }
        }
    }

    /** The last fix, or null before the first. */
    public Location getCurrentLocation() {
        return currentLocation;
    }

    @Override
    public void onLocationChanged(Location location) {
        // Whichever provider reports last wins, so a network fix can replace a GPS fix.
        currentLocation = location;
        listener.onLocationUpdated();
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
