package com.prisario.camera.view;

import com.prisario.camera.CameraModeManager;
import com.prisario.camera.activity.CameraActivity;
import com.prisario.camera.ui.CameraUi;

/**
 * Switches to panorama mode: stops the preview, closes and releases the camera, then installs a
 * new mode manager.
 */
final class PanoramaStarter implements Runnable {
  final CameraBottomMenu owner;

  PanoramaStarter(CameraBottomMenu paramCameraBottomMenu) {
    this.owner = paramCameraBottomMenu;
  }

  @Override
  public final void run() {
    CameraUi localCameraUi = this.owner.cameraUi;
    localCameraUi.cameraManager.stopPreview();
    localCameraUi.cameraManager.closeCamera();
    localCameraUi.cameraManager.releaseResources();
    // Both static flags are set before setModeManager runs.
    CameraUi.active = false;
    CameraActivity.panoramaMode = true;
    CameraModeManager localCameraModeManager = new CameraModeManager();
    this.owner.activity.setModeManager(localCameraModeManager);
  }
}
