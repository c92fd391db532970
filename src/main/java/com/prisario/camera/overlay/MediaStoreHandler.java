/*
 * Extends DataChangeListener with callbacks for media added to or removed from a content provider.
 * Each callback gets the resolver and the item's URI.
 */
package com.prisario.camera.overlay;

import android.content.ContentResolver;
import android.net.Uri;

import com.prisario.camera.controller.DataChangeListener;

public interface MediaStoreHandler extends DataChangeListener {
	void onMediaAdded(ContentResolver resolver, Uri uri);
	void onMediaRemoved(ContentResolver resolver, Uri uri);
}
