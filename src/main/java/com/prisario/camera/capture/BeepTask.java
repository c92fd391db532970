/*
 * Plays the shutter beep when the shutter-sound setting is on. It uses the single beep when the
 * burst setting is "1" and the triple beep for any other value.
 */
package com.prisario.camera.capture;

import com.prisario.camera.settings.CameraSettings;

final class BeepTask implements Runnable {
  final CameraController controller;

  BeepTask(CameraController controller) {
    this.controller = controller;
  }

  public final void run() {
    // Any failure while reading settings or playing is swallowed, so run always returns normally
    // to its caller.
    try {
      if (CameraSettings.getInstance().isShutterSoundOn()) {
        if ("1".equals(CameraSettings.getInstance().getBurstCount()))
          this.controller.soundPool.play(controller.beepOnceId, 1.0F, 1.0F, 0, 0, 1.0F);
        else
          this.controller.soundPool.play(controller.beepThreeId, 1.0F, 1.0F, 0, 0, 1.0F);
      }
    } catch (Exception exception) {
    }
  }
}
