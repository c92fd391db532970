/*
 * A shutter image button that can ignore touches, tracks changes in its pressed state, and
 * notifies a ShutterListener when clicked. drawableStateChanged compares the current pressed state
 * with the last one seen. On a release it posts a PressReleaseTask to the view's message queue, so
 * the task runs later.
 */
package com.prisario.camera;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ShutterButton extends AppCompatImageView {
    private boolean pressedState;
    /**
     * When false, dispatchTouchEvent drops every touch, so the button can be neither pressed nor
     * clicked.
     */
    private boolean enabled = true;
    private ShutterListener listener;

    public ShutterButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setShutterListener(ShutterListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (this.enabled) {
            return super.dispatchTouchEvent(event);
        }
        // Returning false tells the parent that the touch was not consumed.
        return false;
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        boolean pressed = isPressed();
        // Acts only on transitions, so repeated state changes with the same pressed value are
        // ignored.
        if (pressed != this.pressedState) {
            if (!pressed) {
                // Only a release is posted, and it runs on a later pass of the message queue
                // rather than inside this callback.
                post(new PressReleaseTask(this, pressed));
            }
            // Updated after the transition is handled, so the next call compares against this
            // value.
            this.pressedState = pressed;
        }
    }

    @Override
    public boolean performClick() {
        boolean performed = super.performClick();
        // onShutter fires only with a listener set and the button visible. performClick's
        // result is returned either way.
        if (!(this.listener == null || getVisibility() != View.VISIBLE)) {
            this.listener.onShutter();
        }
        return performed;
    }
}
