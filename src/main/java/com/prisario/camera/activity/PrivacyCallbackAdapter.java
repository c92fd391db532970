/*
 * Answers the privacy policy shown on first creation: agreeing runs LaunchHelper.init, as onCreate
 * does when no policy is needed, and disagreeing ends the activity.
 */
package com.prisario.camera.activity;

import com.prisario.camera.settings.LaunchHelper;
import com.prisario.privacy.PrivacyCallback;
import com.lb.library.AndroidUtil;

final class PrivacyCallbackAdapter implements PrivacyCallback {

	final CameraActivity activity;

	PrivacyCallbackAdapter(CameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAgree() {
		LaunchHelper.init(this.activity);
	}

	@Override
	public void onDisagree() {
		AndroidUtil.end(this.activity);
	}
}
