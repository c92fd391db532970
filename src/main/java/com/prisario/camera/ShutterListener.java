/*
 * A callback invoked when the shutter button is clicked.
 */
package com.prisario.camera;

public interface ShutterListener {
    void onShutter();
}
