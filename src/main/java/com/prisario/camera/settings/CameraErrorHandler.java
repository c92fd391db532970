/*
 * Shows a modal error that only OK closes: setCancelable(false) keeps Back and outside taps from
 * dismissing it, so the user can leave only through finish.
 */
package com.prisario.camera.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public final class CameraErrorHandler {

	private CameraErrorHandler() {
	}

	/** Tells the user the camera can't be used; OK ends the activity. */
	public static void showError(final Activity activity, int messageId) {
		// messageId is a string resource id.
		new AlertDialog.Builder(activity).setMessage(messageId).setCancelable(false)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.finish();
					}
				}).show();
	}
}
