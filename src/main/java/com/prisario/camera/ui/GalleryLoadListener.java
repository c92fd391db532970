package com.prisario.camera.ui;

/**
 * a() sets border color 0 and b() sets -1 (0xFFFFFFFF). Both return false.
 */
final class GalleryLoadListener implements com.b.a.h.e
{
    final PhotoCameraUi owner;

    GalleryLoadListener(PhotoCameraUi owner)
    {
        this.owner = owner;
    }

    @Override
    public final boolean a()
    {
        owner.galleryButton.setBorderColor(0);
        return false;
    }

    @Override
    public final boolean b()
    {
        owner.galleryButton.setBorderColor(-1);
        return false;
    }
}
