package com.prisario.camera.view;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import photo.camera.hdcamera.R;

/**
 * Text-only list adapter. The row at selectedIndex is drawn in the accent color; every other row
 * is white.
 */
final class ShootingOptionAdapter extends BaseAdapter {
	ArrayList items;
	int selectedIndex;
	final ShootingOptionPopup menu;

	/**
	 * A selectedIndex of -1 highlights no row.
	 */
	public ShootingOptionAdapter(ShootingOptionPopup paramPictureSizeMenu, ArrayList paramArrayList, int paramInt) {
		this.menu = paramPictureSizeMenu;
		this.items = paramArrayList;
		this.selectedIndex = paramInt;
	}

	private String itemAt(int paramInt) {
		return (String) this.items.get(paramInt);
	}

	@Override
	public final int getCount() {
		// A null list counts as empty.
		if (this.items == null)
			return 0;
		return this.items.size();
	}

	@Override
	public final Object getItem(int paramInt) {
		return itemAt(paramInt);
	}

	@Override
	public final long getItemId(int paramInt) {
		// The row id is simply its position.
		return paramInt;
	}

	@Override
	@SuppressLint("InflateParams")
	public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
		View localView = paramView;
		// Recycled rows are reused, so the color is set on every call; otherwise a row that was
		// once highlighted would keep the accent.
		if (localView == null)
			localView = this.menu.inflater.inflate(R.layout.mylistitem, null);
		TextView localTextView = (TextView) localView.findViewById(R.id.text);
		if (paramInt == this.selectedIndex) {
			localTextView.setTextColor(Color.parseColor("#2acef7"));
		} else {
			localTextView.setTextColor(Color.WHITE);
		}
		localTextView.setText(itemAt(paramInt));
		return localView;
	}
}
