/*
 * Steps a Scroller fling once per handler turn: each run reports the current x to the scroll
 * callback and reposts itself, until the scroller finishes and onScrollEnd is reported.
 */
package com.prisario.camera.ui;

final class FlingRunnable implements Runnable {
    final ScrollAnimator controller;

    FlingRunnable(ScrollAnimator controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        if (!controller.scroller.computeScrollOffset()) {
            controller.scrollCallback.onScrollEnd();
            return;
        }
        int scrollX = controller.scroller.getCurrX();
        controller.scrollCallback.onScrollUpdate(scrollX);
        // Removing first keeps a single pending copy, so each turn advances the scroller only
        // once.
        controller.handler.removeCallbacks(this);
        controller.handler.post(this);
    }
}
