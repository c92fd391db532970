/*
 * Glide request listener for the gallery thumbnail that PhotoCameraUi loads, framing the round
 * button according to whether the last photo could be loaded.
 */
package com.prisario.camera.ui;

import android.graphics.Color;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * A failed load sets a transparent border and a loaded one a white border. Both return false.
 */
final class GalleryLoadListener implements RequestListener<String, GlideDrawable>
{
    final PhotoCameraUi owner;

    GalleryLoadListener(PhotoCameraUi owner)
    {
        this.owner = owner;
    }

    @Override
    public final boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource)
    {
        owner.galleryButton.setBorderColor(Color.TRANSPARENT);
        // Returning false lets Glide finish its default handling, which puts the error drawable
        // set on the request into the button.
        return false;
    }

    @Override
    public final boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
            boolean isFromMemoryCache, boolean isFirstResource)
    {
        owner.galleryButton.setBorderColor(Color.WHITE);
        return false;
    }
}
