/*
 * Each position arrives through onScrollUpdate, and onScrollEnd follows the last one.
 */
package com.prisario.camera.ui;

/**
 * Receives the scroll positions of ScrollAnimator and FlingRunnable, and the end of a scroll.
 */
public interface ScrollCallback {
    void onScrollUpdate(int scrollX);

    void onScrollEnd();
}
