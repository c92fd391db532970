/*
 * Takes one picture. When the photo UI is active, it applies the saved flash mode, then calls
 * takePicture with a beep callback only if shutter sound is on and a PictureHandler for the JPEG.
 */
package com.prisario.camera.capture;

import android.content.pm.PackageManager;
import android.hardware.Camera;

import com.prisario.camera.settings.CameraSettings;
import com.prisario.camera.ui.PhotoCameraUi;

final class TakePictureTask implements Runnable {
  final CameraController controller;

  TakePictureTask(CameraController controller) {
    this.controller = controller;
  }

  public final void run() {
    if (!PhotoCameraUi.active)
      return;
    Camera.Parameters parameters = this.controller.camera.getParameters();
    String flashMode = CameraSettings.getInstance().getFlashMode(controller.cameraId);
    // Flash is set only on devices with a flash and never for camera 1. The same parameters object
    // goes to PictureHandler, which later turns flash off in it.
    if (this.controller.panel.activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH) &&
            controller.cameraId != 1) {
      parameters.setFlashMode(flashMode);
      controller.camera.setParameters(parameters);
    }
    // A takePicture that throws is swallowed, so no PictureHandler runs and no further burst shot
    // is posted.
    try {
      this.controller.camera.takePicture(
              CameraSettings.getInstance().isShutterSoundOn() ? new ShutterListener(this) : null, null, new PictureHandler(this, parameters));
    } catch (Exception exception) {
    }
  }
}
