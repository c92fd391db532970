// Stand-in for the maker's utility library (com.lb.library.permission): a built request.
package com.lb.library.permission;

import android.app.Activity;

import com.lb.library.dialog.DialogParams;

public final class PermissionRequest {
	final Activity activity;
	final int requestCode;
	final String[] permissions;
	final DialogParams params;

	PermissionRequest(Activity activity, int requestCode, String[] permissions, DialogParams params) {
		this.activity = activity;
		this.requestCode = requestCode;
		this.permissions = permissions;
		this.params = params;
	}
}
