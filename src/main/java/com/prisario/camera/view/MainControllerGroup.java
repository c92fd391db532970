/*
 * Places six camera controls in two rows inside a rotation-aware group: gallery, shutter and menu
 * along the bottom, and flash, mode swap and camera switcher along the top. Each control is
 * centred on a fixed point. Both rows take the height of the tallest control, so their centres sit
 * half that height from the top and bottom edges.
 */
package com.prisario.camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.Arrays;

import photo.camera.hdcamera.R;

public class MainControllerGroup extends RotationViewGroup {
	public MainControllerGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFocusable(false);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// Positions are recomputed only when the group's own bounds change; otherwise children
		// keep their places from the last pass. All six ids must exist in the layout, because each
		// lookup result is used directly, and any other child gets no position here.
		if (changed) {
			int width = right - left;
			int height = bottom - top;
			View gallery = findViewById(R.id.gallery);
			View takePhoto = findViewById(R.id.take_photo);
			View menu = findViewById(R.id.menu);
			View cameraSwitch = findViewById(R.id.camera_switcher);
			View cvSwap = findViewById(R.id.camera_video_swap);
			View flash = findViewById(R.id.flash);
			int[] v = { gallery.getMeasuredHeight(), takePhoto.getMeasuredHeight(), menu.getMeasuredHeight(), cameraSwitch.getMeasuredHeight(), cvSwap.getMeasuredHeight(), flash.getMeasuredHeight() };
			// Sorting only serves to pick the largest measured height as the row height.
			Arrays.sort(v);
			int itemH = v[v.length - 1];

			// Bottom row: gallery, shutter and menu; top row: flash, mode swap and camera switcher.
			int sx = width / 6;
			// With a row height of 120 and a height of 400, the top row centres at y = 60 and the
			// bottom row at y = 340.
			int topY = itemH / 2;
			int bottomY = height - topY;
			gallery.layout(sx - gallery.getMeasuredWidth() / 2, bottomY - gallery.getMeasuredHeight() / 2, sx + gallery.getMeasuredWidth() / 2, gallery.getMeasuredHeight() / 2 + bottomY);
			int hx = width / 2;
			takePhoto.layout(hx - takePhoto.getMeasuredWidth() / 2, bottomY - takePhoto.getMeasuredHeight() / 2, takePhoto.getMeasuredWidth() / 2 + hx, takePhoto.getMeasuredHeight() / 2 + bottomY);
			// The columns sit at one sixth, one half and five sixths of the width, and the flash
			// at two ninths; a width of 1080 gives x = 180, 540, 900 and 240.
			int menuX = width * 5 / 6;
			menu.layout(menuX - menu.getMeasuredWidth() / 2, bottomY - menu.getMeasuredHeight() / 2, menu.getMeasuredWidth() / 2 + menuX, bottomY + menu.getMeasuredHeight() / 2);
			int flashX = width * 2 / 9;
			flash.layout(flashX - flash.getMeasuredWidth() / 2, topY - flash.getMeasuredHeight() / 2, flashX + flash.getMeasuredWidth() / 2, flash.getMeasuredHeight() / 2 + topY);
			cvSwap.layout(hx - cvSwap.getMeasuredWidth() / 2, topY - cvSwap.getMeasuredHeight() / 2, hx + cvSwap.getMeasuredWidth() / 2, cvSwap.getMeasuredHeight() / 2 + topY);
			cameraSwitch.layout(menuX - cameraSwitch.getMeasuredWidth() / 2, topY - cameraSwitch.getMeasuredHeight() / 2, menuX + cameraSwitch.getMeasuredWidth() / 2, topY + cameraSwitch.getMeasuredHeight() / 2);
		}
	}
}
