/*
 * Runnable that, when run, calls invalidate on the FocusView it was built with.
 */
package com.prisario.camera.view;

class InvalidateTask implements Runnable {
    final FocusView view;

    InvalidateTask(FocusView view) {
        super();
        this.view = view;
    }

    @Override public void run() {
        this.view.invalidate();
    }
}
