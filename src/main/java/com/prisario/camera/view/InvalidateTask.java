package com.prisario.camera.view;

/**
 * Runnable that redraws a FocusView. invalidate() must run on the UI thread.
 */
class InvalidateTask implements Runnable {
    final FocusView view;

    InvalidateTask(FocusView arg1) {
        super();
        this.view = arg1;
    }

    @Override public void run() {
        this.view.invalidate();
    }
}
