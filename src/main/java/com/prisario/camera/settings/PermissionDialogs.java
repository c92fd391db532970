/*
 * Fills a DialogParams with the app name as title, the storage request as message, and the
 * platform OK and Cancel labels; each call returns a new object, so the caller may change any
 * field.
 */
package com.prisario.camera.settings;

import android.app.Activity;

import com.lb.library.dialog.DialogParams;

import photo.camera.hdcamera.R;

public final class PermissionDialogs {

	private PermissionDialogs() {
	}

	/** The app's permission dialog; the message asks for storage unless the caller replaces it. */
	public static DialogParams createDialogParams(Activity activity) {
		DialogParams params = new DialogParams();
		params.title = activity.getString(R.string.app_name);
		params.message = activity.getString(R.string.m_permissions_storage_ask);
		params.positiveText = activity.getString(android.R.string.ok);
		params.negativeText = activity.getString(android.R.string.cancel);
		return params;
	}
}
