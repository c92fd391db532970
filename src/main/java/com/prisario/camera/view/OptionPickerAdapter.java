/*
 * Adapter behind OptionPickerPopup's list: each row shows the string at that position in items, in
 * the accent colour for the selectedIndex row and in white otherwise. Rows come from the popup's
 * inflater or from a reused convertView. Item ids equal positions, and a null list gives no rows.
 */
package com.prisario.camera.view;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import photo.camera.hdcamera.R;

final class OptionPickerAdapter extends BaseAdapter {
	ArrayList items;
	int selectedIndex;
	final OptionPickerPopup menu;

	public OptionPickerAdapter(OptionPickerPopup menu, ArrayList items, int selectedIndex) {
		this.menu = menu;
		this.items = items;
		this.selectedIndex = selectedIndex;
	}

	private String itemAt(int position) {
		return (String) this.items.get(position);
	}

	@Override
	public final int getCount() {
		if (this.items == null)
			return 0;
		return this.items.size();
	}

	@Override
	public final Object getItem(int position) {
		return itemAt(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = this.menu.inflater.inflate(R.layout.mylistitem, null);
		TextView textView = convertView.findViewById(R.id.text);
		// Every row's colour is set, not only the highlighted one's, because a reused row may
		// still carry an earlier highlight.
		if (position == this.selectedIndex) {
			textView.setTextColor(Color.parseColor("#2acef7"));
		} else {
			textView.setTextColor(Color.WHITE);
		}
		textView.setText(itemAt(position));
		return convertView;
	}
}
