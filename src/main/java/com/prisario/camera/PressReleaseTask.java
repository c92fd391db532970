/*
 * A Runnable that holds a shutter button and the pressed state captured when the task was created.
 */
package com.prisario.camera;

final class PressReleaseTask implements Runnable {
    final ShutterButton button;
    final boolean pressed;

    PressReleaseTask(ShutterButton shutterButton, boolean pressed) {
        this.button = shutterButton;
        this.pressed = pressed;
    }

    @Override
    public final void run() {
    }
}
