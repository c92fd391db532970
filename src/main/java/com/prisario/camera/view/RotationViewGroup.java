/*
 * A RelativeLayout that gets rotation updates from its own OrientationTracker and passes each new
 * value down to descendant views that implement RotationListener. Callers start and stop the
 * tracker through enableOrientation and disableOrientation.
 */
package com.prisario.camera.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

public class RotationViewGroup extends RelativeLayout implements RotationListener {
	private int currentRotation;
	private OrientationTracker orientationHelper;

	public RotationViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		orientationHelper = new OrientationTracker(context, this);
	}

	/**
	 * Walks the tree depth first. A listener child gets the call and is not searched further,
	 * while other ViewGroups are searched recursively.
	 */
	private void propagateRotation(int rotation, boolean animation, ViewGroup parent) {
		for (int i = 0; i < parent.getChildCount(); ++i) {
			View child = parent.getChildAt(i);
			if (child instanceof RotationListener) {
				((RotationListener) child).onRotationChanged(rotation, animation);
			} else if (child instanceof ViewGroup) {
				// Lists are not walked; scanning goes on with the next sibling
				if (child instanceof AdapterView<?>) {
					continue;
				}
				if (child instanceof RecyclerView) {
					continue;
				}
				propagateRotation(rotation, animation, (ViewGroup) child);
			}
		}
	}

	public final void enableOrientation() {
		orientationHelper.enable();
	}

	@Override
	public final void onRotationChanged(int rotation, boolean animation) {
		// Repeated values are dropped, and currentRotation starts at 0, so a first report of 0
		// reaches no child.
		if (currentRotation != rotation) {
			currentRotation = rotation;
			propagateRotation(rotation, animation, RotationViewGroup.this);
		}
	}

	public final void disableOrientation() {
		orientationHelper.disable();
	}
}
