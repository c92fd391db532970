/*
 * Given to LaunchHelper.exit by onBackPressed; when run, it ends the camera activity through
 * AndroidUtil.
 */
package com.prisario.camera.activity;

import com.lb.library.AndroidUtil;

final class FinishRunnable implements Runnable {

	final CameraActivity activity;

	FinishRunnable(CameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		AndroidUtil.end(this.activity);
	}
}
