/*
 * One call per save; the URI is null when writing or indexing failed.
 */
package com.prisario.camera;

import android.net.Uri;

/**
 * Told the URI of an image that MediaSaveService has saved.
 */
public interface SaveCallback {
    void onMediaSaved(Uri uri);
}
