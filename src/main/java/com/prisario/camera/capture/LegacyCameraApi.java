package com.prisario.camera.capture;

import android.content.Context;
import android.hardware.Camera;

public final class LegacyCameraApi implements CameraApi {
  private final Context context;

  public LegacyCameraApi(Context context) {
    this.context = context;
  }

  /**
   * Counts 1 if the device reports the camera feature, otherwise 0.
   */
  public final int getCameraCount() {
    boolean bool = this.context.getPackageManager().hasSystemFeature("android.hardware.camera");
    byte b = 1;
    if (!bool)
      b = 0;
    return b;
  }

  /**
   * Always opens the default camera; the id is not used.
   */
  public final Camera openCamera(int paramInt) {
    return Camera.open();
  }
}
