/*
 * Extends DisplayItem with a title and a MIME type for media entries.
 */
package com.prisario.camera.overlay;

import com.prisario.camera.controller.DisplayItem;

public interface MediaItem extends DisplayItem 
{
	String getTitle();
	String getMimeType();
}
