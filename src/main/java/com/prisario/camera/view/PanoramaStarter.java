/*
 * Leaves the normal camera mode: it stops the preview, closes the camera and releases its
 * resources, in that order. It then clears CameraUi.active, sets CameraActivity.panoramaMode and
 * gives the activity a new CameraModeManager.
 */
package com.prisario.camera.view;

import com.prisario.camera.CameraModeManager;
import com.prisario.camera.activity.CameraActivity;
import com.prisario.camera.ui.CameraUi;

final class PanoramaStarter implements Runnable {
  final CameraBottomMenu owner;

  PanoramaStarter(CameraBottomMenu owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    CameraUi cameraUi = this.owner.cameraUi;
    cameraUi.cameraManager.stopPreview();
    cameraUi.cameraManager.closeCamera();
    cameraUi.cameraManager.releaseResources();
    CameraUi.active = false;
    CameraActivity.panoramaMode = true;
    CameraModeManager modeManager = new CameraModeManager();
    this.owner.activity.setModeManager(modeManager);
  }
}
