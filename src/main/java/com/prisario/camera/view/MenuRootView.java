/*
 * Takes over a horizontal drag from its children once it moves more than 30 px left or right of
 * the touch-down x, but only while swipeListener is set; in every other case the RelativeLayout
 * default decides.
 */
package com.prisario.camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class MenuRootView extends RelativeLayout {
	private ViewMarker swipeListener;
	private float touchDownX;
	public MenuRootView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {


		float touchDis = 30;
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				touchDownX = ev.getX();
				break;
			case MotionEvent.ACTION_MOVE:
				if (ev.getX() - touchDownX > touchDis && swipeListener != null) {
					return true;
				}
				if (ev.getX() - touchDownX < -touchDis && swipeListener != null) {
					return true;
				}
				break;
		}

		return super.onInterceptTouchEvent(ev);
	}

}
