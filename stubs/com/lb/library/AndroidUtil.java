// Stand-in for the maker's utility library (com.lb.library), written from this app's calls.
package com.lb.library;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public final class AndroidUtil {

	private AndroidUtil() {
	}

	/**
	 * The library's start-up hook; the two numbers are the app's ids for the maker's services,
	 * which this stand-in does not contact.
	 */
	public static void init(Context context, int appId, int channelId) {
	}

	public static void end(Activity activity) {
		activity.finish();
	}

	public static void start(Activity activity, Class<? extends Activity> target) {
		activity.startActivity(new Intent(activity, target));
	}
}
