/*
 * Callback that receives a focus position as an x and y pair.
 */
package com.prisario.camera.view;

public interface FocusPositionListener {
    void onPositionChanged(int x, int y);
}
