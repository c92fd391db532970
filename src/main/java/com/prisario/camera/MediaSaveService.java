/*
 * A bound service that starts image save tasks and throttles them by the total bytes queued.
 * enqueueImage refuses a picture once the running byte count has reached the limit. Otherwise it
 * adds the picture's length and executes a SaveTask. Clients reach the service through the local
 * binder returned by onBind.
 */
package com.prisario.camera;

import android.app.Service;
import android.content.ContentResolver;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class MediaSaveService extends Service {
    /**
     * Running sum of the picture lengths accepted by enqueueImage; onCreate sets it to 0.
     */
    long queuedBytes;
    private ImageSaver imageSaver;
    private final IBinder binder = new LocalBinder(this);
    private static final String TAG = "CAM_" + MediaSaveService.class.getSimpleName();

    public final void enqueueImage(byte[] picture, String title, long date, int orientation, int exifOrientation,
            SaveCallback callback, ContentResolver resolver) {
        // The limit is checked before the new picture is added, so one picture can push the total
        // past it. For example, at 20,000,000 bytes a 2,000,000-byte picture is still accepted,
        // and the total becomes 22,000,000.
        if (isQueueFull()) {
            Log.e(TAG, "Cannot add image when the queue is full");
            // A refused picture is dropped, and the callback is not invoked on this path.
            return;
        }
        SaveTask task = new SaveTask(this, picture, title, date, orientation, exifOrientation, resolver, callback);
        // picture must be non-null, since its length is read here.
        this.queuedBytes += picture.length;
        task.execute();
    }

    public final boolean isQueueFull() {
        // 20971520 bytes is 20 MiB, and the queue counts as full at or above that value.
        return this.queuedBytes >= 20971520;
    }

    public final void detachImageSaver() {
        this.imageSaver = null;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return this.binder;
    }

    @Override
    public void onCreate() {
        this.queuedBytes = 0;
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system recreates the service after killing it.
        return START_STICKY;
    }
}
