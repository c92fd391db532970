/*
 * Runs a save off the main thread: doInBackground writes the bytes to a file and inserts a media
 * store row, then onPostExecute on the main thread updates the service's byte count and hands the
 * row's URI, or null, to the callback. Either failure ends the task with null rather than an
 * exception.
 */
package com.prisario.camera;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes one JPEG to DCIM/Camera, adds it to the media store and reports its URI. Its bytes leave
 * the service's queue when it ends, saved or not. The EXIF orientation stays in the JPEG as it is.
 */
class SaveTask extends AsyncTask<Void, Void, Uri> {
    private final MediaSaveService service;
    private final byte[] jpeg;
    private final String title;
    private final long date;
    private final int orientation;
    private final ContentResolver resolver;
    private final SaveCallback callback;

    SaveTask(MediaSaveService service, byte[] jpeg, String title, long date, int orientation, int exifOrientation,
            ContentResolver resolver, SaveCallback callback) {
        this.service = service;
        this.jpeg = jpeg;
        this.title = title;
        this.date = date;
        this.orientation = orientation;
        this.resolver = resolver;
        this.callback = callback;
    }

    @Override
    protected Uri doInBackground(Void... params) {
        // The title names the file: title "IMG_1" goes to DCIM/Camera/IMG_1.jpg, and a file
        // already there under that name is overwritten.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                "Camera/" + title + ".jpg");
        // Creates DCIM/Camera when missing; its result is not checked, so a failure here shows up
        // as the IOException below.
        file.getParentFile().mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(jpeg);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            // A failed open, write or close leaves no media store row, and the callback gets null.
            Log.e("CAM_SaveTask", "Cannot write " + file, e);
            return null;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.ImageColumns.TITLE, title);
        values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, date);
        values.put(MediaStore.Images.ImageColumns.ORIENTATION, orientation);
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.ImageColumns.DATA, file.getPath());
        // The array is written whole, so this equals the file's length.
        values.put(MediaStore.Images.ImageColumns.SIZE, jpeg.length);
        try {
            return resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (RuntimeException e) {
            Log.e("CAM_SaveTask", "Cannot add " + file + " to the media store", e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(Uri uri) {
        // Runs on the main thread for both outcomes, so the counter drops by this JPEG's length
        // even after a failed save.
        service.queuedBytes -= jpeg.length;
        if (callback != null) {
            callback.onMediaSaved(uri);
        }
    }
}
