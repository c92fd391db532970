/*
 * Posted by onResume in filter mode to run the controller's after-super resume half once resume
 * has finished.
 */
package com.prisario.camera.activity;

final class PreviewStartRunnable implements Runnable {

	final CameraActivity activity;

	PreviewStartRunnable(CameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		this.activity.cameraController.onResumeAfterSuper();
	}
}
