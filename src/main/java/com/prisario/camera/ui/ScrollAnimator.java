/*
 * Drives horizontal scrolling in two ways that report to one ScrollCallback. startAnimation runs a
 * ValueAnimator between two x values with the given interpolator, while fling starts a Scroller
 * that FlingRunnable steps on the handler. Each animator frame reaches onScrollUpdate through
 * ScrollUpdateListener, and its end reaches onScrollEnd through ScrollAnimatorListener.
 */
package com.prisario.camera.ui;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.widget.Scroller;

/**
 * ScrollAnimator scrolls smoothly using Scroller.
 */
final class ScrollAnimator {
    final Scroller scroller;
    private final ValueAnimator animator;
    ScrollCallback scrollCallback;
    Handler handler;

    public ScrollAnimator(Context context, Handler handler, ScrollCallback scrollCallback, TimeInterpolator interpolator) {
        this.handler = handler;
        this.scrollCallback = scrollCallback;
        scroller = new Scroller(context);
        animator = new ValueAnimator();
        animator.addUpdateListener(updateListener);
        animator.addListener(endListener);
        animator.setInterpolator(interpolator);
    }

    public final void startAnimation(int startX, int distanceX, int duration) {
        // Cancelling a started animation also fires its end listener, so a restart reports
        // onScrollEnd before the new run begins.
        animator.cancel();
        animator.setDuration(duration);
        animator.setIntValues(startX, startX + distanceX);
        animator.start();
    }

    public final void fling(int startX, int velocityX, int minX, int maxX) {
        scroller.fling(startX, 0, velocityX, 0, minX, maxX, 0, 0);
        // The fling is stepped only when both a handler and a callback are present.
        if (handler != null) {
            if (scrollCallback != null) {
                handler.removeCallbacks(flingRunnable);
                handler.post(flingRunnable);
            }
        }

    }

    public final boolean isFinished() {
        // The animator counts as idle only when neither the fling nor the timed animation is
        // running.
        return scroller.isFinished() && !animator.isRunning();
    }

    public final void stop() {
        // A pending FlingRunnable then finds the scroller finished and reports onScrollEnd on its
        // next run.
        scroller.forceFinished(true);
        animator.cancel();
    }

    /**
     * Instance initializers run before the constructor body, so these objects already exist when
     * the constructor registers them.
     */
    private Runnable flingRunnable = new FlingRunnable(ScrollAnimator.this);
    private ValueAnimator.AnimatorUpdateListener updateListener = new ScrollUpdateListener(ScrollAnimator.this);
    private Animator.AnimatorListener endListener = new ScrollAnimatorListener(ScrollAnimator.this);

}
