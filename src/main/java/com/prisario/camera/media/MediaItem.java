/*
 * Adds a title to the item data; CameraActivity reads it alongside the URI.
 */
package com.prisario.camera.media;

import com.prisario.camera.ui.ItemData;

public interface MediaItem extends ItemData
{
	String getTitle();
}
