/*
 * Opens a viewer for the last file the app saved. It picks the video or image collection by the
 * .mp4 ending, finds the file's row by its path, and sends ACTION_VIEW with that row's content URI
 * and a matching type.
 */
package com.prisario.camera.settings;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public final class GalleryLauncher {

	private GalleryLauncher() {
	}

	/**
	 * Views the last saved file in the gallery, or the image collection when there is none or the
	 * media store does not know it.
	 */
	public static void openGallery(Activity activity) {
		String path = CameraSettings.getInstance().getLastPhotoPath();
		boolean video = path != null && path.endsWith(".mp4");
		Uri collection = video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
				: MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		// The fallback stays the image collection even for a video path, such as an .mp4 file the
		// store has not indexed.
		Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		if (path != null) {
			Cursor cursor = activity.getContentResolver().query(collection,
					new String[] { MediaStore.MediaColumns._ID }, MediaStore.MediaColumns.DATA + "=?",
					new String[] { path }, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					uri = ContentUris.withAppendedId(collection, cursor.getLong(0));
				}
				cursor.close();
			}
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The fallback carries no MIME type; only a found row gets one.
		if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
			intent.setData(uri);
		} else {
			intent.setDataAndType(uri, video ? "video/*" : "image/*");
		}
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		activity.startActivity(intent);
	}
}
