/*
 * Shows a tap-to-focus indicator. A tap in mode 0 records the point, draws a white reticle there
 * and asks the SizeChangeListener to focus. setFocusResult later redraws the reticle in the
 * focused or failed colour. Each draw of the reticle resets state to waiting, so the next redraw
 * clears it, and posts hideRunnable 2000 ms later; setFocusResult removes that pending runnable.
 */
package com.prisario.camera.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import com.prisario.camera.settings.CameraSettings;

public class FocusView extends View {

    /**
     * state picks the colour: white while focusing, the focused or failed colour after a result,
     * and nothing at all while waiting.
     */
    int state = STATE_WAIT_TO_FOCUS;
    int focusRadius;
    private static final int FOCUSED_COLOR = Color.rgb(20, 231, 21);
    private static final int FAILED_COLOR = Color.rgb(229, 28, 35);

    private static final int STATE_FAILED = -1;
    private static final int STATE_FOCUSING = 0;
    private static final int STATE_FOCUSED = 1;
    private static final int STATE_WAIT_TO_FOCUS = 2;

    Paint paint;
    boolean isSupported;
    Rect focusRect;
    RectF arcRect;

    SizeChangeListener listener;

    int touchX, touchY;
    boolean focusPending = false;

    /**
     * A view for showing the touch focus indicator.
     */
    public FocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setStrokeWidth(2);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        float density = getContext().getResources().getDisplayMetrics().density;
        // Converts 50 density-independent pixels to whole pixels: density 2 gives 100, and 1.5
        // gives 75.
        focusRadius = (int) (50 * density + 0.5f);
        arcRect = new RectF();
        focusRect = new Rect();
        // Touch focus is handled only on API 14 and later.
        isSupported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
        setFocusable(true);

    }

    public final void setFocusListener(SizeChangeListener listener) {
        this.listener = listener;
    }

    public final void setFocusResult(boolean success) {
        focusPending = false;
        removeCallbacks(hideRunnable);
        state = success ? STATE_FOCUSED : STATE_FAILED;
        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (state == STATE_WAIT_TO_FOCUS) return;
        paint.setColor(state == STATE_FOCUSED ? FOCUSED_COLOR
                : (state == STATE_FAILED ? FAILED_COLOR : Color.WHITE));

        // The reticle fills a square of side 2 * focusRadius centred on the touch point; with
        // focusRadius 100, widthR is 100 and radius is 25.
        focusRect.set(touchX - focusRadius, touchY - focusRadius,
                touchX + focusRadius, touchY + focusRadius);
        float radius = focusRect.width() / 8f;
        float widthR = focusRect.width() / 2f;
        paint.setStyle(Paint.Style.FILL);

        // Four ticks, each half of widthR long, point inward from the middle of the top, right,
        // bottom and left edges.
        canvas.drawLine(focusRect.left + widthR, focusRect.top, focusRect.left + widthR, focusRect.top + widthR / 2f, paint);

        canvas.drawLine(focusRect.left + widthR * 3f / 2f, focusRect.top + widthR, focusRect.left + widthR * 2f, focusRect.top + widthR, paint);

        canvas.drawLine(focusRect.left + widthR, focusRect.top + widthR * 3f / 2f, focusRect.left + widthR, focusRect.top + widthR * 2f, paint);

        canvas.drawLine(focusRect.left, focusRect.top + widthR, focusRect.left + widthR / 2f, focusRect.top + widthR, paint);

        // The arcs use the square inset by radius on each side.
        arcRect.set(focusRect.left + radius, focusRect.top + radius,
                focusRect.right - radius, focusRect.bottom - radius);

        paint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(focusRect.centerX(), focusRect.centerY(), radius, paint);

        int degree = 0;
        for (int i = 0; i < 4; i++) {
            // Four 45 degree arcs, the first from 22.5 to 67.5 degrees, are centred on the
            // diagonals, leaving gaps where the ticks are.
            canvas.drawArc(arcRect, 22.5f + degree, 45, false, paint);
            degree += 90;
        }
        // The reticle is drawn once per request: state resets so the next redraw draws nothing.
        state = STATE_WAIT_TO_FOCUS;
        postDelayed(hideRunnable, 2000);

    }

    private Runnable hideRunnable = new FocusInvalidator(FocusView.this);


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are ignored while a focus is pending, without a listener, before API 14, or when
        // the view is disabled.
        if (focusPending || listener == null || !isSupported
                || !isEnabled()) {
            return false;
        }
        // Only camera mode 0 takes touch focus.
        int mode = CameraSettings.getInstance().getCurrentMode();
        if (mode != 0) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Down is consumed so that the matching up arrives; its position is the tap origin.
            touchX = (int) event.getX();
            touchY = (int) event.getY();
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // An up counts as a tap only within 30 px of the down point on both axes; the
            // indicator is then drawn white at the up position and the listener is called.
            if (Math.abs(event.getX() - touchX) < 30
                    && Math.abs(event.getY() - touchY) < 30) {
                touchX = (int) event.getX();
                touchY = (int) event.getY();
                focusPending = false;
                state = STATE_FOCUSING;
                invalidate();
                listener.onTouchFocus(touchX, touchY);
                return true;
            }
        }

        // Other actions, and ups that moved too far, fall through to View handling.
        return super.onTouchEvent(event);
    }
}
