/*
 * Callback that receives a new rotation in degrees and whether to animate the change.
 */
package com.prisario.camera.view;

public interface RotationListener {
	void onRotationChanged(int degrees, boolean animate);
}
