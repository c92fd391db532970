/*
 * Abstracts how the device's cameras are counted and how one is opened by index.
 */
package com.prisario.camera.capture;

import android.hardware.Camera;

public interface CameraApi {
  int getCameraCount();

  Camera openCamera(int cameraId);
}
