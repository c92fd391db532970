/*
 * Feeds VideoMenuItem entries into a VideoMenuWindow grid. Cells are inflated with the window's
 * shared inflater, and each icon is rotated to the window's current orientation every time the
 * cell is bound. Each cell shows the item's icon, title and selected flag. Item ids are simply the
 * positions.
 */
package com.prisario.camera.view;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import photo.camera.hdcamera.R;

class VideoMenuAdapter extends BaseAdapter {

	ArrayList<VideoMenuItem> items;

	final VideoMenuWindow owner;

	public VideoMenuAdapter(VideoMenuWindow owner, ArrayList<VideoMenuItem> items) {
		super();
		this.owner = owner;
		this.items = items;
	}

	public VideoMenuItem itemAt(int position) {
		return (VideoMenuItem) items.get(position);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the grid shows no cells.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return itemAt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {

			convertView = owner.inflater.inflate(R.layout.menu_item_view, null);
		}
		VideoMenuItem menuItem = itemAt(position);
		RotateImageView image = (RotateImageView) convertView.findViewById(R.id.menu_item_image);
		// The orientation is read at bind time, so the window's notifyDataSetChanged calls after
		// rotation turn every icon.
		image.onOrientation(owner.orientation, true);

		image.setImageResource(menuItem.iconRes);

		TextView text = (TextView) convertView.findViewById(R.id.menu_item_text);
		text.setText(menuItem.title);

		convertView.setSelected(menuItem.selected);
		return convertView;
	}

}
