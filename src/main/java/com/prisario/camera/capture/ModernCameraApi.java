/*
 * Camera access through the index-based Camera calls from Gingerbread on; valid indices run from 0
 * to getCameraCount() minus 1.
 */
package com.prisario.camera.capture;

import android.annotation.TargetApi;
import android.hardware.Camera;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public final class ModernCameraApi implements CameraApi {

  public final int getCameraCount() {
    return Camera.getNumberOfCameras();
  }

  public final Camera openCamera(int cameraID) {
    return Camera.open(cameraID);
  }
}
