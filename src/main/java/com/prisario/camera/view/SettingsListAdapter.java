/*
 * Adapter for SettingsListMenu that shows each string as a text row, drawing the row at the
 * checked position in the highlight color and every other row in white.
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

@SuppressLint("InflateParams") class SettingsListAdapter extends BaseAdapter {
	ArrayList items;
	int selectedIndex;
	final SettingsListMenu owner;

	public SettingsListAdapter(SettingsListMenu owner, ArrayList items, int check) {
		super();
		this.owner = owner;
		this.items = items;
		// check comes from indexOf in the menu, so -1 highlights no row.
		this.selectedIndex = check;
	}

	public String getItemAt(int position) {
		return (String) this.items.get(position);
	}

	public int getCount() {
		// A null list yields zero rows.
		return (this.items == null ? 0 : this.items.size());
	}

	public Object getItem(int position) {
		return this.getItemAt(position);
	}

	public long getItemId(int position) {
		return ((long) position);
	}

	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {
		// The text color is set on each bind, so a recycled row never keeps an old highlight.
		if (convertView == null) {
			convertView = this.owner.inflater.inflate(R.layout.mylistitem, null);
		}
		TextView textView = (TextView) convertView.findViewById(R.id.text);

		if (position == selectedIndex) {
			textView.setTextColor(Color.parseColor("#2acef7"));
		} else
			textView.setTextColor(Color.WHITE);
		textView.setText(this.getItemAt(position));
		return convertView;
	}
}
