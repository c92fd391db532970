// Stand-in for the maker's utility library (com.lb.library.permission): a dialog whose OK opens
// the app's system settings, answered in the activity's onActivityResult(requestCode).
package com.lb.library.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.lb.library.dialog.DialogParams;

public final class SettingsDialogBuilder {
	private final Activity activity;
	private DialogParams params;
	private int requestCode;

	public SettingsDialogBuilder(Activity activity) {
		this.activity = activity;
	}

	public SettingsDialogBuilder setDialogParams(DialogParams params) {
		this.params = params;
		return this;
	}

	public SettingsDialogBuilder setRequestCode(int requestCode) {
		this.requestCode = requestCode;
		return this;
	}

	public AlertDialog build() {
		return new AlertDialog.Builder(activity).setTitle(params.title).setMessage(params.message)
				.setCancelable(false)
				.setPositiveButton(params.positiveText, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
								Uri.fromParts("package", activity.getPackageName(), null));
						activity.startActivityForResult(intent, requestCode);
					}
				}).setNegativeButton(params.negativeText, null).create();
	}
}
