/*
 * Ticks the shutter timer once a second on the UI handler, showing the remaining seconds and
 * shooting at zero.
 */
package com.prisario.camera.recorder;

import android.view.View;

class CountdownTask implements Runnable {
	final CameraPreviewController controller;

	CountdownTask(CameraPreviewController controller) {
		this.controller = controller;
	}

	public void run() {
		this.controller.activity.setControlsVisible(false);
		this.controller.countdownView.setText(this.controller.countdownSeconds + "");
		// The view shows the value before it is lowered, so a 3-second timer shows 3, 2, 1, 0 and
		// the shot fires on the 0 tick, about three seconds later.
		if (this.controller.countdownSeconds > 0) {
			this.controller.uiHandler.postDelayed(this.controller.countdownTask, 1000L);
			this.controller.countdownSeconds -= 1;
		} else {
			this.controller.activity.setControlsVisible(true);
			this.controller.countdownSeconds = 0;
			this.controller.countdownView.setVisibility(View.GONE);
			this.controller.autoFocusThenShoot();
		}
	}
}
