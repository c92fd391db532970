/*
 * Callback that reports, by index, which menu page has become current.
 */
package com.prisario.camera.view;

public interface PageChangeListener {
	void onPageChanged(int page);
}
