/*
 * Draws an image view's drawable turned to the display rotation, easing toward each new angle at
 * 270 degrees per second. onRotationChanged normalises the target and records the start angle,
 * start time and end time. onDraw then derives the current angle from the clock and keeps
 * invalidating until the end time has passed.
 */
package com.prisario.camera.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

public class RotateImageView extends TwoStateImageView implements RotationListener {

	private int displayedAngle = 0;
	private int animStartAngle = 0;
	private int targetAngle = 0;

	private boolean clockwise = false;
	private boolean animated = true;
	private long animStartTime = 0;
	private long animEndTime = 0;

	public RotateImageView(Context context) {
		super(context);
	}

	public RotateImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RotateImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onRotationChanged(int displayRotation, boolean animate) {
		animated = animate;
		// Any input maps into 0..359, so -90 becomes 270 and 450 becomes 90; a target equal to the
		// current one is ignored.
		final int targetDegree = displayRotation >= 0 ? (displayRotation % 360) : (displayRotation % 360 + 360);
		if (targetDegree == targetAngle) return;

		targetAngle = targetDegree;
		if (animated) {
			animStartAngle = displayedAngle;
			animStartTime = AnimationUtils.currentAnimationTimeMillis();

			// The difference is folded into -180..180 so the turn takes the shorter way: from 0 to
			// 270 it becomes -90, the turn is counter-clockwise, and it lasts 90 * 1000 / 270 =
			// 333 ms.
			int diff = targetAngle - displayedAngle;
			if (diff < 0) diff += 360;
			if (diff > 180) diff -= 360;
			clockwise = diff >= 0;
			animEndTime = animStartTime + Math.abs(diff) * 1000 / 270;
		} else {
			displayedAngle = targetAngle;
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Transform the canvas if the demanded rotation angle is different
		// from the current one.
		Drawable drawable = getDrawable();
		if (drawable == null) return;
		Rect bounds = drawable.getBounds();
		int w = bounds.right - bounds.left;
		int h = bounds.bottom - bounds.top;

		if (w == 0 || h == 0) return; // nothing to draw

		if (displayedAngle != targetAngle) {
			long currentTime = AnimationUtils.currentAnimationTimeMillis();
			if (currentTime < animEndTime) {
				int deltaTime = (int) (currentTime - animStartTime);
				// The angle moves 270 degrees per 1000 ms from animStartAngle in the chosen
				// direction, then wraps back into 0..359.
				int degree = animStartAngle + 270 * (clockwise ? deltaTime : -deltaTime) / 1000;
				degree = degree >= 0 ? degree % 360 : degree % 360 + 360;
				displayedAngle = degree;
				invalidate();
			} else {
				displayedAngle = targetAngle;
			}
		}

		int left = getPaddingLeft();
		int top = getPaddingTop();
		int right = getPaddingRight();
		int bottom = getPaddingBottom();
		int width = getWidth() - left - right;
		int height = getHeight() - top - bottom;

		int saveCount = canvas.getSaveCount();
		// Scales down only when the padded area is smaller than the drawable; a 48x48 drawable in
		// a 32x32 area uses a ratio of 0.667.
		if (getScaleType() == ImageView.ScaleType.FIT_CENTER && (width < w || height < h)) {
			float ratio = Math.min((float) width / w, (float) height / h);
			canvas.scale(ratio, ratio, width / 2f, height / 2f);
		}

		// Moves the origin to the padded area's centre, rotates against the display angle, then
		// shifts back by half the drawable so its centre lands on the pivot.
		canvas.translate(left + width / 2, top + height / 2);
		canvas.rotate(-displayedAngle);
		canvas.translate(-w / 2, -h / 2);
		drawable.draw(canvas);
		canvas.restoreToCount(saveCount);
	}
}
