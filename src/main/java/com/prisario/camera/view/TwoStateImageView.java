package com.prisario.camera.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * This class provides methods for using a ImageView as a two-state button
 * with a disabled appearance.
 */
public class TwoStateImageView extends AppCompatImageView {

	private boolean dimWhenDisabled = true;

	public TwoStateImageView(Context context) {
		this(context, null);
	}

	public TwoStateImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TwoStateImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// dimWhenDisabled is only ever true here. The int setAlpha is image alpha 0..255, so
		// disabled shows at 102, about 40%.
		if (dimWhenDisabled) {
			if (enabled) {
				setAlpha(0xff);
			} else {
				setAlpha(102);
			}
		}
	}
}
