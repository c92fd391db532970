package com.prisario.camera.ui;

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
        // -1 is opaque white as an ARGB int. 0 is fully transparent.
        owner.galleryButton.setBorderColor(-1);
        return false;
    }

    @Override
    public final boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
        owner.galleryButton.setBorderColor(0);
        return false;
    }
}
