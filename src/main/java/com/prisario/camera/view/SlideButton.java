/*
 * A camera/video switch drawn as a pill twice as wide as it is tall, with a circular thumb over
 * the selected icon. A tap, or a drag of the thumb, toggles cameraSelected. During a drag both
 * icons are dimmed and a copy of the selected icon follows the finger. Both icons also turn to the
 * display rotation with a 270-degrees-per-second easing, and the angle is advanced each time an
 * icon is drawn.
 */
package com.prisario.camera.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;

import photo.camera.hdcamera.R;

public class SlideButton extends View implements RotationListener {
	/**
	 * Horizontal movement in pixels that must be exceeded before a move counts as a drag.
	 */
	private static final float DEAD_SLOP = 8;
	private Rect thumbRect;
	private Paint paint;
	private Drawable cameraIcon;
	private Drawable videoIcon;

	private boolean enabled;
	private boolean dragging = false;
	private boolean cameraSelected = true;

	private int shadowColor;

	private final int initialState = 1;

	private boolean boundsReady;
	private int currentAngle = 0;
	private int animStartAngle = 0;
	private int targetAngle = 0;

	private boolean clockwise = false;
	private boolean animated = true;
	private long animStartTime = 0;
	private long animEndTime = 0;

	private Drawable dragIcon;
	private float touchStartX;
	private int dragOffset;
	private Path outlinePath;
	private int downX;

	public SlideButton(Context context) {
		super(context);
		enabled = true;
		initialize();
	}

	public SlideButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.enabled = true;
		initialize();
	}

	private void initialize() {
		this.shadowColor = Color.argb(41, 0, 0, 0);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStrokeWidth(2);
		cameraIcon = getResources().getDrawable(R.drawable.slide_camera);
		videoIcon = getResources().getDrawable(R.drawable.slide_video);
		thumbRect = new Rect();
	}

	private void drawThumbOutline(Canvas canvas) {
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawCircle(thumbRect.centerX(), thumbRect.centerY(), thumbRect.width() / 2f, paint);
	}

	/**
	 * The shared angle is advanced from the clock before each icon is drawn, so later icons in the
	 * same frame see the newer angle. Each icon is rotated about the centre of its own bounds.
	 */
	private void drawRotatedIcon(Drawable icon, Canvas canvas) {
		if (currentAngle != targetAngle) {
			long currentTime = AnimationUtils.currentAnimationTimeMillis();
			if (currentTime < animEndTime) {
				int deltaTime = (int) (currentTime - animStartTime);
				int degree = animStartAngle + 270 * (clockwise ? deltaTime : -deltaTime) / 1000;
				degree = degree >= 0 ? degree % 360 : degree % 360 + 360;
				currentAngle = degree;
				invalidate();
			} else {
				currentAngle = targetAngle;
			}
		}

		canvas.save();
		Rect bounds = icon.getBounds();
		canvas.translate(bounds.centerX(), bounds.centerY());
		canvas.rotate(-currentAngle);
		canvas.translate(-bounds.centerX(), -bounds.centerY());
		icon.draw(canvas);
		canvas.restore();
	}

	@Override
	public final void onRotationChanged(int displayRotation, boolean animate) {
		animated = animate;
		final int targetDegree = displayRotation >= 0 ? (displayRotation % 360) : (displayRotation % 360 + 360);
		if (targetDegree == targetAngle) return;

		targetAngle = targetDegree;
		if (animated) {
			animStartAngle = currentAngle;
			animStartTime = AnimationUtils.currentAnimationTimeMillis();

			// The difference is folded into -180..180 for the shorter turn; from 90 to 0 it
			// becomes -90, which gives a counter-clockwise turn lasting 333 ms.
			int diff = targetAngle - currentAngle;
			if (diff < 0) diff += 360;
			if (diff > 180) diff -= 360;
			clockwise = diff >= 0;
			animEndTime = animStartTime + Math.abs(diff) * 1000 / 270;
		} else {
			currentAngle = targetAngle;
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The outline is built once, on the first draw, from the height h: a half circle over x =
		// 0..h, a top edge, a half circle over x = h..2h, and a bottom edge. It is not rebuilt if
		// the size changes later.
		if (outlinePath == null) {
			Path p = new Path();
			RectF rect = new RectF();
			int padding = 1;
			int h = getHeight();
			rect.set(padding, padding, h - padding, h - padding);
			p.arcTo(rect, 90, 180);
			p.lineTo(h * 2 - h / 2, padding);
			rect.set(h - padding, padding, 2 * h - padding, h - padding);
			p.arcTo(rect, 270, 180);
			p.lineTo(h / 2, h - padding);
			p.close();
			outlinePath = p;
		}

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(shadowColor);
		canvas.drawPath(outlinePath, paint);

		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.WHITE);
		canvas.drawPath(outlinePath, paint);

		int width = getWidth();
		// Calculate the bounds of the icons.
		if (!boundsReady) {
			// The camera icon is centred at x = h / 2 and the video icon at x = 3h / 2, both
			// centred vertically; with h = 60 and a 24 px icon, the camera bounds run from x = 19
			// to x = 41.
			int h = getHeight();
			cameraIcon.setBounds((h - cameraIcon.getIntrinsicWidth()) / 2 + 1, (h - cameraIcon.getIntrinsicHeight()) / 2 - 1, (h + cameraIcon.getIntrinsicWidth()) / 2 - 1, (h + cameraIcon.getIntrinsicHeight()) / 2 - 1);
			videoIcon.setBounds((3 * h - videoIcon.getIntrinsicWidth()) / 2 - 1, (h - videoIcon.getIntrinsicHeight()) / 2 - 1, (3 * h + videoIcon.getIntrinsicWidth()) / 2 - 1, (h + videoIcon.getIntrinsicHeight()) / 2 - 1);
			boundsReady = true;
		}

		if (!dragging) {
			cameraIcon.setAlpha(0xff);
			videoIcon.setAlpha(0xff);
			drawRotatedIcon(cameraIcon, canvas);
			drawRotatedIcon(videoIcon, canvas);
			if (cameraSelected) {
				// onMeasure makes the width 2h, so width / 2 equals h and the thumb is the left
				// square inset by 1 px.
				thumbRect.set(1, 1, width / 2 - 1, width / 2 - 1);
			} else {
				thumbRect.set(width / 2 - 1, 1, width - 1, width / 2 - 1);
			}
			drawThumbOutline(canvas);
		} else {
			cameraIcon.setAlpha(119);
			videoIcon.setAlpha(119);
			drawRotatedIcon(cameraIcon, canvas);
			drawRotatedIcon(videoIcon, canvas);
			if (cameraSelected) {
				dragIcon = cameraIcon.getConstantState().newDrawable();
				// The camera thumb may only slide right, from 0 to width / 2 - 1, and the video
				// thumb below may only slide left, down to -width / 2; with a width of 120, a drag
				// of 80 is held at 59.
				dragOffset = Math.min(width / 2 - 1, Math.max(0, dragOffset));
				Rect newBounds = cameraIcon.copyBounds();
				newBounds.offset(dragOffset, 0);
				dragIcon.setAlpha(0xff);
				dragIcon.setBounds(newBounds);
				thumbRect.set(1, 1, width / 2 - 1, width / 2 - 1);
			} else {
				dragIcon = videoIcon.getConstantState().newDrawable();
				dragOffset = Math.max(-width / 2, Math.min(0, dragOffset));
				Rect newBounds = videoIcon.copyBounds();
				newBounds.offset(dragOffset, 0);
				dragIcon.setAlpha(0xff);
				dragIcon.setBounds(newBounds);
				thumbRect.set(width / 2 - 1, 1, width - 1, width / 2 - 1);
			}
			thumbRect.offset(dragOffset, 0);
			drawRotatedIcon(dragIcon, canvas);
			drawThumbOutline(canvas);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Icon bounds depend on the height, so they are recomputed on the first draw after any
		// measure.
		boundsReady = false;
		// The height comes from the incoming spec (0 if unspecified), and the width is then forced
		// to twice that height, so a 60 px height gives 120 x 60.
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
		int h = getMeasuredHeight();
		super.onMeasure(MeasureSpec.makeMeasureSpec(2 * h, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// While disabled, every event is consumed with no effect.
		if (!enabled) {
			return true;
		}

		switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// A tap always toggles. A drag toggles only past half the height, e.g. more than
				// 30 px when h = 60. Cancel only ends the gesture.
				if (event.getAction() == MotionEvent.ACTION_UP
						&& (!dragging || Math.abs(dragOffset) > getHeight() / 2)) {
					cameraSelected = !cameraSelected;
				}
				dragging = false;
				break;
			case MotionEvent.ACTION_MOVE:
				if (Math.abs(event.getX() - touchStartX) > DEAD_SLOP) {
					dragging = true;
					// The offset is measured from the touch-down x, is positive to the right, and
					// is clamped later in onDraw.
					dragOffset = (int) event.getX() - downX;
				} else {
					return true;
				}
				break;
			case MotionEvent.ACTION_DOWN:
				// Returning true on down keeps the following moves and the up coming to this view.
				dragging = false;
				downX = (int) event.getX();
				touchStartX = downX;
				return true;
			default:
				return true;
		}
		invalidate();
		return true;
	}
}
