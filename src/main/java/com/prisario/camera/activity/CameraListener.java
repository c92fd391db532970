/*
 * Declares CameraListener, an interface with no methods to implement.
 */
package com.prisario.camera.activity;

public interface CameraListener {

}
