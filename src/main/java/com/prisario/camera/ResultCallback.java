/*
 * Three failure reports: by camera id when disabled or failing to open, by CameraApi when
 * connecting fails.
 */
package com.prisario.camera;

import com.prisario.camera.capture.CameraApi;

/**
 * Told when a camera cannot be used.
 */
public interface ResultCallback {
    void onCameraDisabled(int cameraId);

    void onConnectFailure(CameraApi cameraApi);

    void onOpenFailure(int cameraId);
}
