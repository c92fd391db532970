// Stand-in for the analytics agent, which is not rebuilt: it records nothing.
package com.stats.agent;

import android.content.Context;

public final class SessionTracker {

	private SessionTracker() {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
