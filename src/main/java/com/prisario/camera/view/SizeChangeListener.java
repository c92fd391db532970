package com.prisario.camera.view;

/**
 * Callback for a tap; it receives the tapped point's x and y.
 */
public interface SizeChangeListener {

	void onTouchFocus(int x, int y);
}
