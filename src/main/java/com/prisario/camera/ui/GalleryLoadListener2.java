package com.prisario.camera.ui;

final class GalleryLoadListener2 implements com.b.a.h.e {
    final CameraPreviewFragment owner;

    GalleryLoadListener2(CameraPreviewFragment f) {
        owner = f;
    }

    @Override
    public final boolean b() {
        // -1 is opaque white as an ARGB int. 0 is fully transparent.
        owner.galleryButton.setBorderColor(-1);
        return false;
    }

    @Override
    public final boolean a() {
        owner.galleryButton.setBorderColor(0);
        return false;
    }
}
