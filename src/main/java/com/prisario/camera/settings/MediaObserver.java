/*
 * Built with a main-looper Handler, so onChange runs on the main thread. It queries the changed
 * URI newest first and passes a path on only when it differs from the last saved file in the
 * settings.
 */
package com.prisario.camera.settings;

import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.prisario.camera.activity.CameraActivity;

/**
 * Watches a media collection; when the newest item is a file the app has not shown yet, it hands
 * it to the camera screen.
 */
public final class MediaObserver extends ContentObserver {

	private final CameraActivity activity;

	public MediaObserver(CameraActivity activity) {
		super(new Handler(Looper.getMainLooper()));
		this.activity = activity;
	}

	@Override
	public void onChange(boolean selfChange, Uri uri) {
		Cursor cursor = activity.getContentResolver().query(uri, new String[] { MediaStore.MediaColumns.DATA },
				null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC");
		if (cursor == null) {
			return;
		}
		// An empty result or a null DATA value gives null, and nothing is reported.
		String path = cursor.moveToFirst() ? cursor.getString(0) : null;
		cursor.close();
		if (path != null && !path.equals(CameraSettings.getInstance().getLastPhotoPath())) {
			activity.notifyFileSaved(path);
		}
	}
}
