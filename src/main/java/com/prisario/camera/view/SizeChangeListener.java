package com.prisario.camera.view;

/**
 * Callback for a size change; it receives the two new dimensions.
 */
public abstract interface SizeChangeListener {

	public abstract void onSizeChanged(int paramInt1, int paramInt2);
}
