/*
 * Self-timer tick run on the controller's uiHandler. It shows the seconds left and reposts itself
 * one second later while any remain. At zero it restores the controls, hides the timer and starts
 * the autofocus that leads to the shot.
 */
package com.prisario.camera.capture;

import android.view.View;

final class CountdownTask implements Runnable {
  final CameraController controller;

  CountdownTask(CameraController controller) {
    this.controller = controller;
  }

  public final void run() {
    this.controller.panel.setControlsVisible(false);
    controller.timerView.setText("" + this.controller.countdownSeconds);
    if (this.controller.countdownSeconds > 0) {
      this.controller.uiHandler.postDelayed(this.controller.countdownTask, 1000L);
      this.controller.countdownSeconds--;
    } else {
      this.controller.panel.setControlsVisible(true);
      this.controller.countdownSeconds = 0;
      this.controller.timerView.setVisibility(View.GONE);
      this.controller.autoFocus();
    }
  }
}
