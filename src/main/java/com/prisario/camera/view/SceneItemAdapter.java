/*
 * Adapter that binds SceneItem entries to rows inflated with the owner's inflater. It picks an
 * icon by the item's scene name, passes the owner's orientation to it and marks the row selected
 * from the item flag. The views are found with findViewById on each bind rather than through a
 * holder.
 */
package com.prisario.camera.view;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import photo.camera.hdcamera.R;

class SceneItemAdapter extends BaseAdapter {
	ArrayList items;
	final MenuPopupWindow owner;

	public SceneItemAdapter(MenuPopupWindow owner, ArrayList items) {
		super();
		this.owner = owner;
		this.items = items;
	}

	public SceneItem getItemAt(int position) {
		return (SceneItem) this.items.get(position);
	}

	public int getCount() {
		// A null list counts as empty.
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
		// Only a missing view is inflated; a recycled one is rebound in full below.
		if (convertView == null) {
			convertView = this.owner.inflater.inflate(R.layout.menu_item_view, null);
		}
		SceneItem item = this.getItemAt(position);
		RotateImageView iv_icon = (RotateImageView) convertView.findViewById(R.id.menu_item_image);
		 // Names must match exactly, including case and the space in "fire works"; a name with no
		 // match sets no image here.
		 if (item.name.equals("auto")) {
     		iv_icon.setImageResource(R.drawable.audo);
		}
		 if (item.name.equals("portrait")) {
	     		iv_icon.setImageResource(R.drawable.portrait);
			}
		 if (item.name.equals("landscape")) {
	     		iv_icon.setImageResource(R.drawable.landscape);
			}
		 if (item.name.equals("night")) {
	     		iv_icon.setImageResource(R.drawable.night);
			}
		 if (item.name.equals("sunset")) {
	     		iv_icon.setImageResource(R.drawable.sunset);
			}
		 if (item.name.equals("fire works")) {
	     		iv_icon.setImageResource(R.drawable.fire_works);
			}
		 if (item.name.equals("sports")) {
	     		iv_icon.setImageResource(R.drawable.sports);
			}
		 if (item.name.equals("party")) {
	     		iv_icon.setImageResource(R.drawable.party);
			}
		 if (item.name.equals("candlelight")) {
	     		iv_icon.setImageResource(R.drawable.candlelight);
			}
		 if (item.name.equals("hdr")) {
	     		iv_icon.setImageResource(R.drawable.hdr);
			}

		// Reads the owner's orientation field as it is at bind time, so a row picks up a new
		// orientation only when the list is rebound.
		iv_icon.onOrientation(this.owner.orientation, true);
		TextView tv_name = (TextView) convertView.findViewById(R.id.menu_item_text);
		tv_name.setText(item.name);
		convertView.setSelected(item.selected);
		return convertView;
	}
}
