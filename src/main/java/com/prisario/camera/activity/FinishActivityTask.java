/*
 * Wraps CameraActivity.finish() in a Runnable, so closing the activity can be passed around as a
 * task.
 */
package com.prisario.camera.activity;

class FinishActivityTask implements Runnable {
	final CameraActivity activity;

	FinishActivityTask(CameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.finish();
	}
}
