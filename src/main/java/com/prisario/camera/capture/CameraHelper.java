/*
 * Picks a CameraApi once, by API level. From Gingerbread on it uses the index-based camera calls;
 * below that it uses a legacy wrapper that knows a single camera. Both methods delegate to the
 * chosen one.
 */
package com.prisario.camera.capture;

import android.content.Context;
import android.hardware.Camera;
import android.os.Build;

public final class CameraHelper {

  private final CameraApi cameraApi;

  public CameraHelper(Context context) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
      cameraApi = new ModernCameraApi();
    } else {
      cameraApi = new LegacyCameraApi(context);
    }
  }

  public final int getCameraCount() {
    return cameraApi.getCameraCount();
  }

  public final Camera openCamera(int cameraID) {
    return cameraApi.openCamera(cameraID);
  }
}
