package com.prisario.camera.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class PhotoViewPager extends ViewPager {
	private View forwardView;
	private boolean swipeLocked;

	public PhotoViewPager(Context context) {
		super(context);
	}

	public PhotoViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void setForwardView(View view) {
		forwardView = view;
	}

	public final void setSwipeLocked(boolean locked) {
		swipeLocked = locked;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// While getCurrentItem() returns 1, every event also goes to forwardView before the pager
		// sees it, so forwardView must be set by then.
		if (getCurrentItem() == 1) {
			forwardView.dispatchTouchEvent(ev);
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While locked, the pager neither intercepts nor consumes touches, so paging is off and
		// children still get events.
		if (swipeLocked) {
			return false;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Two-finger moves are left to the activity, which zooms with them.
		if (swipeLocked || ev.getPointerCount() > 1) {
			return false;
		}
		return super.onTouchEvent(ev);
	}
}
