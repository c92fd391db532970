/*
 * Carries no data; after the call, read the fix from CameraUiListener.getCurrentLocation.
 */
package com.prisario.camera;

/**
 * Told when CameraUiListener has a new location.
 */
public interface LocationUpdateListener {
    void onLocationUpdated();
}
