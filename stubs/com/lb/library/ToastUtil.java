// Stand-in for the maker's utility library (com.lb.library): toasts of string resources.
package com.lb.library;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtil {

	private ToastUtil() {
	}

	public static void show(Context context, int messageId) {
		showShort(context, messageId);
	}

	public static void showShort(Context context, int messageId) {
		Toast.makeText(context, messageId, Toast.LENGTH_SHORT).show();
	}

	public static void showLong(Context context, int messageId) {
		Toast.makeText(context, messageId, Toast.LENGTH_LONG).show();
	}
}
