package com.prisario.camera.ui;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * A failed load sets border color 0 and a loaded one -1 (0xFFFFFFFF). Both return false.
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
        owner.galleryButton.setBorderColor(0);
        return false;
    }

    @Override
    public final boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
            boolean isFromMemoryCache, boolean isFirstResource)
    {
        owner.galleryButton.setBorderColor(-1);
        return false;
    }
}
