/*
 * Callback that receives a new orientation value and whether the change should animate.
 */
package com.prisario.camera.view;

public interface OrientationListener {

	void onOrientation(int newOrientation, boolean animation);

}
