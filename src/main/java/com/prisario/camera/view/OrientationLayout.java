/*
 * Relative layout that owns an OrientationTracker and passes each new orientation to its direct
 * children that implement OrientationListener; the owner must call enable and disable to start and
 * stop the tracker.
 */
package com.prisario.camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 能通知子孩子方向改变的相对布局
 * 
 */
public class OrientationLayout extends RelativeLayout implements RotationListener {
	private OrientationTracker orientationSensor;
	private int currentOrientation;

	public OrientationLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.orientationSensor = new OrientationTracker(context, this);
	}

	public void enable() {
		this.orientationSensor.enable();
	}

	@Override
	public void onRotationChanged(int orientation, boolean isUserInteracting) {
		Log.e("orientation", "orientation = " + orientation);
		// Repeated values are dropped; since currentOrientation starts at 0, a first report of 0
		// reaches no child.
		if (currentOrientation != orientation) {
			currentOrientation = orientation;
			// Only direct children are checked, so listeners nested deeper are not told.
			for (int i = 0; i < this.getChildCount(); i++) {
				View child = this.getChildAt(i);
				if (child instanceof OrientationListener) {
					((OrientationListener) child).onOrientation(orientation, isUserInteracting);
				}
			}
		}
	}

	public void disable() {
		this.orientationSensor.disable();
	}

}
