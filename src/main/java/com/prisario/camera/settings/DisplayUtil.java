/*
 * Reads display sizes in pixels: the width from the resources' metrics, and the heights from the
 * default display.
 */
package com.prisario.camera.settings;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

public final class DisplayUtil {

	private DisplayUtil() {
	}

	public static int getScreenWidth(Context context) {
		// The width follows the current orientation, so it swaps with the height when the device
		// turns.
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/** The height the app can use, without the system bars. */
	public static int getScreenHeight(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics.heightPixels;
	}

	/** The real height of the display. */
	public static int getFullScreenHeight(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		// Unlike getMetrics, getRealMetrics does not subtract system decoration, so this is never
		// less than getScreenHeight.
		activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
		return metrics.heightPixels;
	}
}
