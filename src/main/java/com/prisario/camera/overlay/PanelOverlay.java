/*
 * Defines a BaseMediaItem of type 1 whose show and hide delays are both -1. It carries a visible
 * flag that starts as true.
 */
package com.prisario.camera.overlay;

import android.view.View;

public class PanelOverlay extends BaseMediaItem {
	private boolean visible = true;

	public PanelOverlay(View view, int width, int height) {
		super(view, width, height, -1, -1);
	}

	@Override
	public int getType() {
		return 1;
	}

	public void setVisible(boolean value) {

		visible = value;
	}

}
