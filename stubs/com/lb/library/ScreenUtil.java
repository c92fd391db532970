// Stand-in for the maker's utility library (com.lb.library): screen size.
package com.lb.library;

import android.content.Context;

public final class ScreenUtil {

	private ScreenUtil() {
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
