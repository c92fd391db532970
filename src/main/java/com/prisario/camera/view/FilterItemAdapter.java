/*
 * Adapter that binds FilterItem entries into the grids of a WhiteBalanceMenu. Each row is inflated
 * once, and its image and text views are cached in a ViewHolder kept in the row's tag. Every bind
 * also writes that holder into the owner's shared vh field before using it. The icon is chosen by
 * exact match on the item name, then given the owner's last orientation, so the owner re-binds all
 * rows by notifying the adapter when the device turns.
 */
package com.prisario.camera.view;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import photo.camera.hdcamera.R;

class FilterItemAdapter extends BaseAdapter {
	/**
	 * Holds FilterItem objects; getItemAt casts each one, so any other element type fails with
	 * ClassCastException.
	 */
	ArrayList items;
	final WhiteBalanceMenu owner;

	public FilterItemAdapter(WhiteBalanceMenu owner, ArrayList items) {
		super();
		this.owner = owner;
		this.items = items;
	}

	public FilterItem getItemAt(int position) {
		return (FilterItem) this.items.get(position);
	}

	public int getCount() {
		// A null list counts as empty, so the grid shows no rows.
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
		// A fresh row gets a new holder stored in its tag, and a recycled row reuses the holder
		// from its tag. Either way owner.vh ends up pointing at this row's holder, which the lines
		// below read.
		if (convertView == null) {
			convertView = this.owner.inflater.inflate(R.layout.filter_item_view, null);
			this.owner.vh = new ViewHolder(this.owner);
			this.owner.vh.imageView = (RotateImageView) convertView.findViewById(R.id.menu_item_image);
			this.owner.vh.textView = (TextView) convertView.findViewById(R.id.menu_item_text);
			convertView.setTag(this.owner.vh);
		} else {
			this.owner.vh = (ViewHolder) convertView.getTag();
		}
		FilterItem item = this.getItemAt(position);
		// These are separate ifs, not else-ifs, so every name is tested. Matching is
		// case-sensitive, both "None" and "auto" get the none icon, and a name with no match sets
		// no image here.
		if (item.name.equals("None")) {
			this.owner.vh.imageView.setImageResource(R.drawable.none);
		}
		if (item.name.equals("auto")) {
			this.owner.vh.imageView.setImageResource(R.drawable.none);
		}
		if (item.name.equals("Invert")) {
			this.owner.vh.imageView.setImageResource(R.drawable.lnvert);
		}
		if (item.name.equals("Hue")) {
			this.owner.vh.imageView.setImageResource(R.drawable.hue);
		}
		if (item.name.equals("Sepia")) {
			this.owner.vh.imageView.setImageResource(R.drawable.sepia);
		}
		if (item.name.equals("Grayscale")) {
			this.owner.vh.imageView.setImageResource(R.drawable.grayscale);
		}
		if (item.name.equals("Sharpness")) {
			this.owner.vh.imageView.setImageResource(R.drawable.sharpness);
		}
		if (item.name.equals("Sobel Edge Detection")) {
			this.owner.vh.imageView.setImageResource(R.drawable.sobel_edge_detection);
		}
		if (item.name.equals("Emboss")) {
			this.owner.vh.imageView.setImageResource(R.drawable.emboss);
		}
		if (item.name.equals("Lookup (Amatorka)")) {
			this.owner.vh.imageView.setImageResource(R.drawable.mlookup_amatorka);
		}
		if (item.name.equals("Sketch")) {
			this.owner.vh.imageView.setImageResource(R.drawable.sketch);
		}
		if (item.name.equals("Smooth Toon")) {
			this.owner.vh.imageView.setImageResource(R.drawable.smooth_toon);
		}
		if (item.name.equals("Swirl")) {
			this.owner.vh.imageView.setImageResource(R.drawable.swirl);
		}
		if (item.name.equals("incandescent")) {
			this.owner.vh.imageView.setImageResource(R.drawable.incandescent);
		}
		if (item.name.equals("fluorescent")) {
			this.owner.vh.imageView.setImageResource(R.drawable.fluorescent);
		}
		if (item.name.equals("daylight")) {
			this.owner.vh.imageView.setImageResource(R.drawable.daylight);
		}
		if (item.name.equals("cloudy-daylight")) {
			this.owner.vh.imageView.setImageResource(R.drawable.cloudy_daylight);
		}
		if (item.name.equals("Saturation")) {
			this.owner.vh.imageView.setImageResource(R.drawable.saturation);
		}
		if (item.name.equals("warm-fluorescent")) {
			this.owner.vh.imageView.setImageResource(R.drawable.fluorescent);
		}
		if (item.name.equals("twilight")) {
			this.owner.vh.imageView.setImageResource(R.drawable.twilight);
		}
		if (item.name.equals("shade")) {
			this.owner.vh.imageView.setImageResource(R.drawable.shade);
		}
		if (item.name.equals("RGB")) {
			this.owner.vh.imageView.setImageResource(R.drawable.rgb);
		}
		if (item.name.equals("manual-cct")) {
			this.owner.vh.imageView.setImageResource(R.drawable.manual_cct);
		}
		// Passes the orientation the owner last received to the icon's onOrientation.
		this.owner.vh.imageView.onOrientation(this.owner.selectedValue, true);
		this.owner.vh.textView.setText(item.name);
		// Row selection follows the item's own selected flag.
		convertView.setSelected(item.selected);
		return convertView;
	}
}
