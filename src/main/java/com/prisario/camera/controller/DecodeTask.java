package com.prisario.camera.controller;

import android.graphics.Bitmap;
import android.os.AsyncTask;

/**
 * Background decode of ZoomImageView's image, which the view cancels.
 */
abstract class DecodeTask extends AsyncTask<Void, Void, Bitmap> {
}
