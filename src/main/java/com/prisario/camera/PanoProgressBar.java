/*
 * Draws a horizontal panorama progress bar whose fill grows from the end chosen by the first large
 * movement. moveBy turns a signed movement into a pixel position using width and range. Mode 2
 * anchors the fill at the left and grows rightEdge, while mode 1 anchors it at the right and
 * lowers leftEdge. onDraw paints the background, the covered span between the edges, and a
 * highlight block that trails the current position. width comes from onSizeChanged and range from
 * setRange, and moveBy needs both to produce meaningful positions.
 */
package com.prisario.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

class PanoProgressBar extends ImageView {
    /**
     * The pixel position that progress is measured from: 0 when anchored left, and width when
     * anchored right.
     */
    private float anchor = 0.0f;
    private RectF bounds;
    private final Paint backgroundPaint = new Paint();
    private final Paint progressPaint = new Paint();
    private final Paint highlightPaint = new Paint();
    private float progress = 0.0f;
    /**
     * 0 means no direction has been chosen yet, 1 means the fill grows leftward from the right
     * end, and 2 means it grows rightward from the left end.
     */
    private int mode = 0;
    /**
     * These are the edges of the filled span. Mode 2 only raises rightEdge and mode 1 only lowers
     * leftEdge, so the span never shrinks during a sweep.
     */
    private float leftEdge = 0.0f;
    private float rightEdge = 0.0f;
    private float height;
    private float highlightWidth = 0.0f;
    /**
     * The movement amount that maps to the full bar width. Set it to a non-zero value before
     * calling moveBy.
     */
    private float range = 0.0f;
    private ModeListener listener = null;
    private float width = 0.0f;

    public PanoProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.progressPaint.setStyle(Paint.Style.FILL);
        this.progressPaint.setAlpha(255);
        this.backgroundPaint.setStyle(Paint.Style.FILL);
        this.backgroundPaint.setAlpha(255);
        this.highlightPaint.setStyle(Paint.Style.FILL);
        this.highlightPaint.setAlpha(255);
        this.bounds = new RectF();
    }

    /**
     * Redraws and notifies the listener only when the mode really changes, so repeated calls with
     * the same mode have no effect.
     */
    private void setMode(int mode) {
        if (this.mode != mode) {
            this.mode = mode;
            if (this.listener != null) {
                this.listener.onModeChanged(this.mode);
            }
            invalidate();
        }
    }

    /**
     * Returns the bar to mode 0. The edges keep their old values, but onDraw ignores them while
     * the mode is 0.
     */
    public final void reset() {
        this.progress = 0.0f;
        this.anchor = 0.0f;
        setMode(0);
        invalidate();
    }

    public final void setHighlightWidth(float size) {
        this.highlightWidth = size;
        invalidate();
    }

    public final void setProgressColor(int color) {
        this.progressPaint.setColor(color);
        invalidate();
    }

    public final void setListener(ModeListener listener) {
        this.listener = listener;
    }

    /**
     * With true, the span starts empty at x=0 and grows right. With false, it starts empty at
     * x=width and grows left.
     */
    public final void setAnchored(boolean anchored) {
        int mode;
        if (anchored) {
            mode = 2;
            this.leftEdge = 0.0f;
            this.rightEdge = 0.0f;
            this.anchor = this.leftEdge;
        } else {
            mode = 1;
            this.leftEdge = this.width;
            this.rightEdge = this.width;
            this.anchor = this.rightEdge;
        }
        setMode(mode);
        invalidate();
    }

    public final void setHighlightColor(int color) {
        this.highlightPaint.setColor(color);
        invalidate();
    }

    public final void setRange(int range) {
        this.range = (float) range;
    }

    public final void moveBy(int amount) {
        if (this.mode == 0) {
            // In mode 0, only a move beyond 10 in either direction picks a direction. For example,
            // 11 anchors left, -11 anchors right, and 5 changes nothing.
            if (amount > 10) {
                setAnchored(true);
            } else if (amount < -10) {
                setAnchored(false);
            }
        }
        // The mode is checked again because the block above may have just left mode 0.
        if (this.mode != 0) {
            // Example: with width 600 and range 1200, anchored left (anchor 0), an amount of 300
            // gives progress 150. Anchored right (anchor 600), an amount of -300 gives 450.
            this.progress = ((((float) amount) * this.width) / this.range) + this.anchor;
            // Clamps progress to the range 0 to width, so an overshooting move stops at the bar's
            // end.
            this.progress = Math.min(this.width, Math.max(0.0f, this.progress));
            if (this.mode == 2) {
                // Keeps the farthest point reached, so moving back does not shrink the filled
                // span.
                this.rightEdge = Math.max(this.rightEdge, this.progress);
            } else if (this.mode == 1) {
                this.leftEdge = Math.min(this.leftEdge, this.progress);
            }
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left;
        canvas.drawRect(this.bounds, this.backgroundPaint);
        // In mode 0 only the background is drawn.
        if (this.mode != 0) {
            canvas.drawRect(this.leftEdge, this.bounds.top, this.rightEdge, this.bounds.bottom, this.progressPaint);
            // The highlight trails the travel direction. In mode 2 it covers progress minus
            // highlightWidth up to progress, and otherwise it covers progress up to progress plus
            // highlightWidth, clipped to the bar in both cases. For example, with highlightWidth
            // 40 and progress 20 in mode 2, it covers 0 to 20.
            if (this.mode == 2) {
                left = Math.max(this.progress - this.highlightWidth, 0.0f);
            } else {
                left = this.progress;
            }
            float right;
            if (this.mode == 2) {
                right = this.progress;
            } else {
                right = Math.min(this.progress + this.highlightWidth, this.width);
            }
            canvas.drawRect(left, this.bounds.top, right, this.bounds.bottom, this.highlightPaint);
        }
        // The ImageView's own drawable is painted last, so it sits on top of the bar.
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Edges, anchor and progress are not rescaled here, so a resize during a sweep keeps the
        // old pixel positions.
        this.width = (float) w;
        this.height = (float) h;
        this.bounds.set(0.0f, 0.0f, this.width, this.height);
    }

    @Override
    public void setBackgroundColor(int color) {
        // The color goes to the paint used for the bar's background rectangle; super is not
        // called, so the view's own background is left unchanged.
        this.backgroundPaint.setColor(color);
        invalidate();
    }
}
