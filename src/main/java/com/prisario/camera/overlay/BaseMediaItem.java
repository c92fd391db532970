/*
 * Provides a default MediaItem that reports only the width and height it was given. Every other
 * method returns a fixed value or does nothing: type 2, empty title, null MIME type, orientation
 * 0, Uri.EMPTY, and not selectable.
 */
package com.prisario.camera.overlay;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.prisario.camera.controller.ApplyCallback;
import com.prisario.camera.util.CameraEvent;

public class BaseMediaItem implements MediaItem {

	private final View view;
	private final int width;
	private final int height;
	private final long showDelay;
	private final long hideDelay;

	public BaseMediaItem(View view, int width, int height, int showDelay,
			int hideDelay) {

		this.view = view;
		this.width = width;
		this.height = height; 
		this.showDelay = showDelay;
		this.hideDelay = hideDelay;
	}

	@Override
	public int getType() {
		return 2;
	}

	@Override
	public void apply(Context context, ApplyCallback callback) {

		// The callback runs at once, on the caller's thread, with both flags false. No work is
		// done first.
		callback.onApplied(false, false);

	}

	@Override
	public void onEvent(CameraEvent event) {

	}

	@Override
	public String getTitle() {
		return "";
	}

	@Override
	public String getMimeType() {
		// Returns null, not an empty string, so callers must check it before use.
		return null;
	}

	@Override
	public int getWidth() {
		return width; 
	} 

	@Override
	public int getHeight() {
		return height;
	}

	@Override
	public int getOrientation() {
		return 0;
	}

	@Override
	public void onShow() {
		
	}

	@Override
	public void onHide() {
		
	}

	@Override
	public boolean isSelectable() {
		
		return false;
	}

	@Override
	public Uri getUri() {
		
		// Returns Uri.EMPTY rather than null, so callers always get a non-null Uri.
		return Uri.EMPTY;
	}

}
