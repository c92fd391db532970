package com.prisario.camera.recorder;

import android.net.Uri;

import com.prisario.camera.util.CameraPreferences;

class UriNotifyTask implements Runnable {
	final ScanCompletedListener scanListener;
	private final Uri uri;

	UriNotifyTask(ScanCompletedListener scanListener, Uri path) {
		this.scanListener = scanListener;
		this.uri = path;
	}

	public void run() {
		// Stores the scanned URI as the last photo, then reloads the gallery thumbnail. A failed
		// scan gives a null URI, which leaves the last photo as it was.
		if (this.uri != null) {
			CameraPreferences.setLastPhotoUri(this.uri.toString());
		}
		this.scanListener.controller.activity.loadGalleryThumbnail();
	}
}
