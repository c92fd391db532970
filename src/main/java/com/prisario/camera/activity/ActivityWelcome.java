/*
 * Gates the camera screen behind storage and camera permissions. When both are held, it sets the
 * shared started flag and forwards to CameraActivity with the incoming data URI and type, then
 * ends. When either is missing, it asks with request code 1; a denial shows a settings dialog, and
 * returning from settings re-checks both permissions. A relaunch into an existing, already started
 * task skips straight to CameraActivity.
 */
package com.prisario.camera.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.prisario.camera.settings.PermissionDialogs;
import com.lb.library.AndroidUtil;
import com.lb.library.StartState;
import com.lb.library.dialog.DialogParams;
import com.lb.library.permission.PermissionCallbacks;
import com.lb.library.permission.PermissionRequestBuilder;
import com.lb.library.permission.PermissionUtil;
import com.lb.library.permission.SettingsDialogBuilder;
import com.stats.agent.SessionTracker;

import photo.camera.hdcamera.R;

public class ActivityWelcome extends AppCompatActivity implements PermissionCallbacks {

	/**
	 * Both must be granted before the camera opens; onCreate and onActivityResult check them
	 * together.
	 */
	private final String[] permissions = { Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.CAMERA };

	/**
	 * Sets the started flag before starting CameraActivity, whose onCreate would otherwise send
	 * the user back here. The incoming data URI and type are copied only when data is present,
	 * then this screen ends.
	 */
	private void launchCamera() {
		StartState.getInstance().markStarted();
		Intent cameraIntent = new Intent(this, CameraActivity.class);
		Intent intent = getIntent();
		if (intent != null && intent.getData() != null) {
			cameraIntent.setDataAndType(intent.getData(), intent.getType());
		}
		startActivity(cameraIntent);
		AndroidUtil.end(this);
	}

	@Override
	public final void onPermissionsGranted(int requestCode) {
		// Both permissions are re-checked here, so a grant of only one is handled as a denial.
		if (PermissionUtil.hasPermissions(this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.CAMERA)) {
			launchCamera();
			return;
		}
		onPermissionsDenied(requestCode);
	}

	@Override
	public final void onPermissionsDenied(int requestCode) {
		DialogParams info = PermissionDialogs.createDialogParams(this);
		// Storage granted means only camera is missing, so the ask-again camera text is used;
		// neither granted gives the combined text; camera granted alone keeps the default message
		// from createDialogParams.
		if (PermissionUtil.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			info.message = getString(R.string.m_permissions_camera_ask_again);
		} else if (!PermissionUtil.hasPermissions(this, Manifest.permission.CAMERA)) {
			info.message = getString(R.string.m_permissions_storage_camera_ask);
		}
		// The request code travels with the settings dialog so onActivityResult can pick up code
		// 1.
		new SettingsDialogBuilder(this).setDialogParams(info).setRequestCode(requestCode).build().show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only code 1, this screen's request, is handled; the camera opens if both permissions are
		// now held, otherwise the screen ends.
		if (requestCode != 1)
			return;
		if (PermissionUtil.hasPermissions(this, this.permissions)) {
			launchCamera();
		} else {
			AndroidUtil.end(this);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A second launch into a task that has already started jumps straight to CameraActivity
		// with no transition animation, skipping the permission check.
		if ((!isTaskRoot()) && (StartState.getInstance().isStarted())) {
			AndroidUtil.start(this, CameraActivity.class);
			overridePendingTransition(0, 0);
			finish();
			return;
		}
		if (!PermissionUtil.hasPermissions(this, this.permissions)) {
			DialogParams info = PermissionDialogs.createDialogParams(this);
			// Same message choice as onPermissionsDenied, but with the first-time camera text.
			if (PermissionUtil.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				info.message = getString(R.string.m_permissions_camera_ask);
			} else if (!PermissionUtil.hasPermissions(this, Manifest.permission.CAMERA)) {
				info.message = getString(R.string.m_permissions_storage_camera_ask);
			}
			// Request code 1 links this request to onActivityResult and the permission callbacks.
			PermissionUtil.requestPermissions(
					new PermissionRequestBuilder(this, 1, permissions).setDialogParams(info).build());
			return;
		}
		launchCamera();
	}

	@Override
	protected void onPause() {
		// Session tracking pauses before the activity's own pause, and resumes before its own
		// resume.
		SessionTracker.onPause(this);
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Passing this lets PermissionUtil report back through the PermissionCallbacks methods
		// above.
		PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}

	@Override
	protected void onResume() {
		SessionTracker.onResume(this);
		super.onResume();
	}
}
