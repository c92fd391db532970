/*
 * Mutable pair of camera facing and sensor orientation in degrees.
 */
package com.prisario.camera.recorder;

public class CameraInfoHolder {
	public int facing;
	public int orientation;
}
