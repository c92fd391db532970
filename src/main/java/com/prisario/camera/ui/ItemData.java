/*
 * Exposes an item's type, width, height and URI, and an action that reports through ItemCallback.
 */
package com.prisario.camera.ui;

import android.net.Uri;

/**
 * An item the camera screen shows or acts on.
 */
public interface ItemData {
    int getType();

    void onAction(ItemCallback callback);

    int getWidth();

    int getHeight();

    Uri getUri();
}
