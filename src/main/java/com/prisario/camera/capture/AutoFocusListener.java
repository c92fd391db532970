/*
 * Turns an autofocus result into a capture: whether or not focusing succeeded, it asks the
 * controller to schedule the picture.
 */
package com.prisario.camera.capture;

import android.hardware.Camera;

final class AutoFocusListener implements Camera.AutoFocusCallback {
  final CameraController controller;

  AutoFocusListener(CameraController controller) {
    this.controller = controller;
  }

  public final void onAutoFocus(boolean success, Camera camera) {
    this.controller.scheduleCapture();
  }
}
