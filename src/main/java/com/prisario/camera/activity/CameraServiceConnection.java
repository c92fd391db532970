/*
 * Keeps CameraActivity.saveService in step with the bound save service. On connect it is set from
 * the binder, which must be a LocalBinder. On disconnect the image saver is detached and the field
 * cleared, so getSaveService returns null.
 */
package com.prisario.camera.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.prisario.camera.LocalBinder;

final class CameraServiceConnection implements ServiceConnection {

	final CameraActivity activity;

	CameraServiceConnection(CameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onServiceConnected(ComponentName componentName, IBinder binder) {
		this.activity.saveService = ((LocalBinder) binder).getService();
	}

	@Override
	public final void onServiceDisconnected(ComponentName componentName) {
		if (this.activity.saveService != null) {
			this.activity.saveService.detachImageSaver();
			this.activity.saveService = null;
		}
	}
}
