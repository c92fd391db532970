/*
 * Callback told whether a menu has become visible or hidden.
 */
package com.prisario.camera.view;

public interface MenuVisibilityListener {
    void onVisibilityChanged(boolean visible);
}
