/*
 * Forwards each frame of a ScrollAnimator's ValueAnimator to the scroll callback; the value is an
 * Integer because the animator is set up with setIntValues.
 */
package com.prisario.camera.ui;

import android.animation.ValueAnimator;

final class ScrollUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final ScrollAnimator controller;

    ScrollUpdateListener(ScrollAnimator controller) {
        this.controller = controller;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        controller.scrollCallback.onScrollUpdate((Integer) animation.getAnimatedValue());
    }
}
