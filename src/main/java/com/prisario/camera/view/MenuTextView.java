package com.prisario.camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text view which is always square: the width is equal to the height.
 */
public class MenuTextView extends TextView {

	public MenuTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		// A first pass with the incoming specs gives the height; both sides are then set to it, so
		// the view stays square.
		super.onMeasure(widthSpec, heightSpec);
		super.onMeasure(MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
	}
}
