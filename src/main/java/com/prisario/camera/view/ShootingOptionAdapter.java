/*
 * Adapter behind ShootingOptionPopup's list: each row shows the string at that position in items,
 * in the accent colour when the position equals selectedIndex and in white otherwise. Rows are
 * inflated with the popup's inflater and reused when the list passes a convertView. Ids are
 * positions, and a null items list gives zero rows. A selectedIndex of -1, which the popup passes
 * for an unknown stored value, highlights no row.
 */
package com.prisario.camera.view;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import photo.camera.hdcamera.R;

final class ShootingOptionAdapter extends BaseAdapter {
	ArrayList items;
	int selectedIndex;
	final ShootingOptionPopup menu;

	public ShootingOptionAdapter(ShootingOptionPopup menu, ArrayList items, int selectedIndex) {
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
	@SuppressLint("InflateParams")
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = this.menu.inflater.inflate(R.layout.mylistitem, null);
		TextView textView = convertView.findViewById(R.id.text);
		if (position == this.selectedIndex) {
			textView.setTextColor(Color.parseColor("#2acef7"));
		} else {
			textView.setTextColor(Color.WHITE);
		}
		textView.setText(itemAt(position));
		return convertView;
	}
}
