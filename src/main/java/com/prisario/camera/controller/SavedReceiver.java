/*
 * Updates the gallery button after a video is saved. For a broadcast whose action equals
 * VIDEO_ACTION, it reads the "name" extra as the video path and builds a 120x120 micro thumbnail
 * through the controller. It then stores the path as the last video and shows the thumbnail.
 */
package com.prisario.camera.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.util.Log;

import com.prisario.camera.util.CameraPreferences;

class SavedReceiver extends BroadcastReceiver {
    final VideoCameraController owner;

    SavedReceiver(VideoCameraController controller) {
        super();
        owner = controller;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(VideoCameraController.VIDEO_ACTION)) { //只接收视频的消息
            Log.i("changle", intent.getStringExtra("name").toString());
            Bitmap thumb = owner.createThumbnail(intent.getStringExtra("name").toString(), 120, 120,
                    MediaStore.Video.Thumbnails.MICRO_KIND);
            // Storing the path lets loadThumbnail and the gallery button reach this video after
            // the UI is rebuilt.
            CameraPreferences.setLastVideoPath(intent.getStringExtra("name").toString());
            owner.galleryButton.setImageBitmap(thumb);


        }
    }
}
