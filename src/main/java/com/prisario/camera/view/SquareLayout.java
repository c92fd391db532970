/*
 * A RelativeLayout kept square at its measured height, which hands its selected state on to its
 * children.
 */
package com.prisario.camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * A simple layout which is always square: the width is equal to the height.
 */
public class SquareLayout extends RelativeLayout {

	public SquareLayout(Context context) {
		super(context);
	}

	public SquareLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height is taken from the spec (0 when unspecified), then both sides are measured
		// exactly at that height, so a 300 x 200 spec gives 200 x 200.
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
		super.onMeasure(MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
	}

	@Override
	public void setSelected(boolean selected) {
		// Only the children change their selected state; the layout's own flag stays as it was,
		// since super is not called.
		for (int i = 0; i < getChildCount(); i++) {
			View v = getChildAt(i);
			v.setSelected(selected);
		}
	}
}
