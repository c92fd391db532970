/*
 * Reports the end of a ScrollAnimator's timed animation to its scroll callback and ignores start,
 * repeat and cancel. Android also calls onAnimationEnd after a cancel, so a cancelled scroll still
 * ends with onScrollEnd.
 */
package com.prisario.camera.ui;

import android.animation.Animator;

final class ScrollAnimatorListener implements Animator.AnimatorListener {
    final ScrollAnimator controller;

    ScrollAnimatorListener(ScrollAnimator controller) {
        this.controller = controller;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        controller.scrollCallback.onScrollEnd();
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }

    @Override
    public final void onAnimationStart(Animator animation) {
    }
}
