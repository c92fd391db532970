/*
 * Glide listener for the gallery thumbnail: the button gets a white border once an image loads and
 * a transparent one when loading fails.
 */
package com.prisario.camera.ui;

import android.graphics.Color;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

final class VideoGalleryLoadListener implements RequestListener<String, GlideDrawable> {
    final CameraPreviewFragment owner;

    VideoGalleryLoadListener(CameraPreviewFragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
            boolean isFromMemoryCache, boolean isFirstResource) {
        owner.galleryButton.setBorderColor(Color.WHITE);
        // Returning false lets Glide go on with its own handling, setting the image or the error
        // drawable on the target.
        return false;
    }

    @Override
    public final boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
        owner.galleryButton.setBorderColor(Color.TRANSPARENT);
        return false;
    }
}
