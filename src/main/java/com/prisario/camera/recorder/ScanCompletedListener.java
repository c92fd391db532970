/*
 * Takes the scanner's result for a saved photo and hands the URI to UriNotifyTask on the
 * controller's main handler.
 */
package com.prisario.camera.recorder;

import android.media.MediaScannerConnection;
import android.net.Uri;

class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {
	final CameraPreviewController controller;

	ScanCompletedListener(CameraPreviewController controller) {
		this.controller = controller;
	}

	public void onScanCompleted(String path, Uri uri) {
		// mainHandler runs the task on the thread that built the controller.
		this.controller.mainHandler.post(new UriNotifyTask(this, uri));
	}
}
