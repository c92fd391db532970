/*
 * init and release do nothing, and exit calls onExit at once on the caller's thread.
 */
package com.prisario.camera.settings;

import android.app.Activity;
import android.content.Context;

/**
 * The maker's launch and exit flow shows ads, which are not part of this app: exit ends the
 * activity at once, and there is nothing to set up or release.
 */
public final class LaunchHelper {

	private LaunchHelper() {
	}

	public static void init(Context appContext) {
	}

	public static void exit(Activity activity, Runnable onExit) {
		// A null onExit throws NullPointerException.
		onExit.run();
	}

	public static void release() {
	}
}
