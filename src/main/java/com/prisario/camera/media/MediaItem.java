package com.prisario.camera.media;

import com.prisario.camera.ui.ItemData;

/**
 * An ItemData entry that also exposes a display title.
 */
public abstract interface MediaItem extends ItemData
{
	public abstract String getTitle();
}
