package com.prisario.camera.settings;

import android.app.Activity;
import android.content.Context;

/**
 * The maker's launch and exit flow shows ads, which are not part of this app: exit ends the
 * activity at once.
 */
public final class LaunchHelper {

	private static Context context;

	private LaunchHelper() {
	}

	public static void init(Context appContext) {
		context = appContext.getApplicationContext();
	}

	public static void exit(Activity activity, Runnable onExit) {
		onExit.run();
	}

	public static void release() {
		context = null;
	}
}
