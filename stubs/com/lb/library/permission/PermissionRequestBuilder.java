// Stand-in for the maker's utility library (com.lb.library.permission): builds a request.
package com.lb.library.permission;

import android.app.Activity;

import com.lb.library.dialog.DialogParams;

public final class PermissionRequestBuilder {
	private final Activity activity;
	private final int requestCode;
	private final String[] permissions;
	private DialogParams params;

	public PermissionRequestBuilder(Activity activity, int requestCode, String... permissions) {
		this.activity = activity;
		this.requestCode = requestCode;
		this.permissions = permissions;
	}

	public PermissionRequestBuilder setDialogParams(DialogParams params) {
		this.params = params;
		return this;
	}

	public PermissionRequest build() {
		return new PermissionRequest(activity, requestCode, permissions, params);
	}
}
