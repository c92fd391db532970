/*
 * Holds the state for showing part of an image: the source uri, the image size, offsets, a
 * BitmapRegionDecoder and a running DecodeTask. Helpers compute a power-of-two sample size from
 * the image and screen sizes, open the uri as a stream, and hide the view while dropping the task
 * reference.
 */
package com.prisario.camera.controller;

import android.graphics.BitmapRegionDecoder;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import java.io.FileNotFoundException;
import java.io.InputStream;

public class ZoomImageView extends ImageView {
    int decodedSize;
    int offsetX, offsetY;
    int imageWidth, imageHeight;
    private Uri imageUri;
    BitmapRegionDecoder regionDecoder;

    /**
     * Returns the largest power of two not above (int)(1 / the smaller image-to-screen ratio). On
     * a 1000x1000 screen, a 250x300 image has minimum ratio 0.25, giving 4, and a ratio of 0.3
     * gives 3 and then 2; any image at least as large as the screen gives 1.
     */
    final int computeSampleSize(int screenWidth, int screenHeight) {
        int sampleSize = 1;
        float widthRatio = (float) imageWidth / screenWidth;
        float heightRatio = (float) imageHeight / screenHeight;
        sampleSize = (int) (1 / Math.min(heightRatio, widthRatio));
        if (sampleSize > 1) {
            for (int i = 0; i < 32; i++) {
                if ((1 << (i + 1)) > sampleSize) {
                    sampleSize = 1 << i;
                    break;
                }
            }
        } else {
            sampleSize = 1;
        }
        return sampleSize;
    }

    final void setViewVisible(boolean visible) {
        if (visible) {
            setVisibility(View.VISIBLE);

        } else {
            setVisibility(View.GONE);
        }
        decodeTask = null;
    }

    /**
     * Logs the error and returns null when the uri can't be opened, so callers must check for
     * null.
     */
    final InputStream getInputStream() {

        InputStream stream = null;
        try {
            stream = getContext().getContentResolver().openInputStream(
                    imageUri);
        } catch (FileNotFoundException e) {
            Log.e("ZoomView", "File not found at: " + imageUri);
        }
        return stream;
    }

    DecodeTask decodeTask;

    /**
     * Hides the view only when a task was running and not yet cancelled; the reference is cleared
     * either way.
     */
    public void cancelDecoding() {
        if (decodeTask != null && !decodeTask.isCancelled()) {
            decodeTask.cancel(true);
            setVisibility(View.GONE);
        }
        decodeTask = null;
    }

    protected ZoomImageView() {
        super(null);
    }

}
