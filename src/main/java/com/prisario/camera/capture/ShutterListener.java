/*
 * Shutter callback that plays the beep by running the controller's BeepTask at the shutter moment.
 */
package com.prisario.camera.capture;

import android.hardware.Camera;

final class ShutterListener implements Camera.ShutterCallback {
  final TakePictureTask task;

  ShutterListener(TakePictureTask task) {
    this.task = task;
  }

  public final void onShutter() {
    this.task.controller.beepTask.run();
  }
}
