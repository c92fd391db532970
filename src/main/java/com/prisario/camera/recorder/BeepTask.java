/*
 * Plays the shutter beep if it is enabled in settings, choosing the single or triple sound from
 * the burst count.
 */
package com.prisario.camera.recorder;

import com.prisario.camera.util.CameraPreferences;

class BeepTask implements Runnable {
	final CameraPreviewController controller;

	BeepTask(CameraPreviewController controller) {
		this.controller = controller;
	}

	public void run() {
		try {
			if (CameraPreferences.isShutterSoundEnabled()) {
				// A burst count of exactly "1" gets the single beep and any other value the triple
				// one. A playback error is swallowed.
				if ("1".equals(CameraPreferences.getBurstCount())) {
					this.controller.soundPool.play(this.controller.beepOnceId, 1.0F, 1.0F, 0, 0, 1.0F);
				} else {
					this.controller.soundPool.play(this.controller.beepThreeId, 1.0F, 1.0F, 0, 0, 1.0F);
				}
			}
		} catch (Exception e) {
		}
	}
}
