package com.prisario.camera.view;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import photo.camera.hdcamera.R;

/**
 * Text-only adapter. The row at selectedIndex gets the accent color; every other row is white.
 */
final class OptionPickerAdapter extends BaseAdapter {
	ArrayList items;
	int selectedIndex;
	final OptionPickerPopup menu;

	/**
	 * A selectedIndex of 0 highlights the first row, which is where OptionPickerPopup's fallback
	 * points.
	 */
	public OptionPickerAdapter(OptionPickerPopup paramPictureSizeMenu, ArrayList paramArrayList, int paramInt) {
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
		return paramInt;
	}

	@Override
	public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
		View localView = paramView;
		if (localView == null)
			localView = this.menu.inflater.inflate(R.layout.mylistitem, null);
		TextView localTextView = (TextView) localView.findViewById(R.id.text);
		// The color is set on every call because rows are recycled and could keep a stale
		// highlight.
		if (paramInt == this.selectedIndex) {
			localTextView.setTextColor(Color.parseColor("#2acef7"));
		} else {
			localTextView.setTextColor(Color.WHITE);
		}
		localTextView.setText(itemAt(paramInt));
		return localView;
	}
}
