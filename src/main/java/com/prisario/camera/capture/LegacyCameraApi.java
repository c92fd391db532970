/*
 * Camera access for platforms without index-based camera calls: it reports one camera when the
 * device has the camera feature and none otherwise.
 */
package com.prisario.camera.capture;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;

public final class LegacyCameraApi implements CameraApi {
  private final Context context;

  public LegacyCameraApi(Context context) {
    this.context = context;
  }

  public final int getCameraCount() {
    boolean hasCamera = this.context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    int count = 1;
    if (!hasCamera)
      count = 0;
    return count;
  }

  public final Camera openCamera(int cameraId) {
    // The index is ignored; Camera.open() opens the first back-facing camera.
    return Camera.open();
  }
}
