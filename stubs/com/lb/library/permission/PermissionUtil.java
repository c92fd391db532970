// Stand-in for the maker's utility library (com.lb.library.permission): checks permissions, shows
// the rationale, asks the system and hands the answer to PermissionCallbacks.
package com.lb.library.permission;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public final class PermissionUtil {

	private PermissionUtil() {
	}

	public static boolean hasPermissions(Context context, String... permissions) {
		for (String permission : permissions) {
			if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Shows the rationale; its OK asks the system with the request code, its cancel counts as a
	 * denial.
	 */
	public static void requestPermissions(final PermissionRequest request) {
		new AlertDialog.Builder(request.activity).setTitle(request.params.title).setMessage(request.params.message)
				.setCancelable(false)
				.setPositiveButton(request.params.positiveText, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						ActivityCompat.requestPermissions(request.activity, request.permissions, request.requestCode);
					}
				}).setNegativeButton(request.params.negativeText, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (request.activity instanceof PermissionCallbacks) {
							((PermissionCallbacks) request.activity).onPermissionsDenied(request.requestCode);
						}
					}
				}).show();
	}

	public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults,
			PermissionCallbacks callbacks) {
		boolean granted = grantResults.length > 0;
		for (int result : grantResults) {
			granted &= result == PackageManager.PERMISSION_GRANTED;
		}
		if (granted) {
			callbacks.onPermissionsGranted(requestCode);
		} else {
			callbacks.onPermissionsDenied(requestCode);
		}
	}
}
