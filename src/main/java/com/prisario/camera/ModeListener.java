/*
 * A callback that receives the new integer mode whenever a mode changes.
 */
package com.prisario.camera;

public interface ModeListener {
    void onModeChanged(int mode);
}
