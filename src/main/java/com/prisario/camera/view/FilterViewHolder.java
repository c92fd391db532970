/*
 * Binds one row of WhiteBalancePopup's list: an icon and label chosen from the item's name, the
 * popup's current rotation and the item's selected state. Each holder gets one
 * WhiteBalanceClickListener when it is created. That listener reads the holder's position at tap
 * time, so a reused row applies the mode it shows at that moment.
 */
package com.prisario.camera.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import photo.camera.hdcamera.R;

final class FilterViewHolder extends RecyclerView.ViewHolder {
	private RotateImageView icon;
	private TextView label;
	final WhiteBalancePopup owner;

	public FilterViewHolder(WhiteBalancePopup owner, View itemview) {
		super(itemview);
		this.owner = owner;

		icon = itemview.findViewById(R.id.menu_item_image);
		label = itemview.findViewById(R.id.menu_item_text);

		itemview.setOnClickListener(new WhiteBalanceClickListener(this, owner));
	}

	/**
	 * Names are tested by a chain of separate ifs, each exact and case-sensitive, so "auto"
	 * matches but "Auto" does not. A name with no match sets no icon or label, and the reused row
	 * keeps what it last showed.
	 */
	public final void bindItem(FilterItem item) {

		if (item.name.equals("None")) {
			icon.setImageResource(R.drawable.none);
			label.setText(R.string.filter_none);
		}

		if (item.name.equals("auto")) {
			icon.setImageResource(R.drawable.none);
			label.setText(R.string.filter_auto);
		}

		if (item.name.equals("Invert")) {
			icon.setImageResource(R.drawable.lnvert);
			label.setText(R.string.filter_invert);
		}

		if (item.name.equals("Hue")) {
			icon.setImageResource(R.drawable.hue);
			label.setText(R.string.filter_hue);
		}

		if (item.name.equals("Sepia")) {
			icon.setImageResource(R.drawable.sepia);
			label.setText(R.string.filter_sepia);
		}

		if (item.name.equals("Grayscale")) {
			icon.setImageResource(R.drawable.grayscale);
			label.setText(R.string.filter_grayscale);
		}

		if (item.name.equals("Sharpness")) {
			icon.setImageResource(R.drawable.sharpness);
			label.setText(R.string.filter_sharpness);
		}

		if (item.name.equals("Sobel Edge Detection")) {
			icon.setImageResource(R.drawable.sobel_edge_detection);
			label.setText(R.string.filter_sobel_Edge_detection);
		}

		if (item.name.equals("Emboss")) {
			icon.setImageResource(R.drawable.emboss);
			label.setText(R.string.filter_emboss);
		}
		if (item.name.equals("Lookup (Amatorka)")) {
			icon.setImageResource(R.drawable.mlookup_amatorka);
			label.setText(R.string.filter_lookup);
		}

		if (item.name.equals("Sketch")) {
			icon.setImageResource(R.drawable.sketch);
			label.setText(R.string.filter_sketch);
		}

		if (item.name.equals("Smooth Toon")) {
			icon.setImageResource(R.drawable.smooth_toon);
			label.setText(R.string.filter_smooth_toon);
		}

		if (item.name.equals("Swirl")) {
			icon.setImageResource(R.drawable.swirl);
			label.setText(R.string.filter_swirl);
		}

		if (item.name.equals("incandescent")) {
			icon.setImageResource(R.drawable.incandescent);
			label.setText(R.string.filter_incandescent);
		}

		if (item.name.equals("fluorescent")) {
			icon.setImageResource(R.drawable.fluorescent);
			label.setText(R.string.filter_fluorescent);
		}

		if (item.name.equals("daylight")) {
			icon.setImageResource(R.drawable.daylight);
			label.setText(R.string.filter_daylight);
		}

		if (item.name.equals("cloudy-daylight")) {
			icon.setImageResource(R.drawable.cloudy_daylight);
			label.setText(R.string.filter_cloudy_daylight);
		}

		if (item.name.equals("Saturation")) {
			icon.setImageResource(R.drawable.saturation);
			label.setText(R.string.filter_saturation);
		}

		// warm-fluorescent uses the fluorescent drawable but has its own label.
		if (item.name.equals("warm-fluorescent")) {
			icon.setImageResource(R.drawable.fluorescent);
			label.setText(R.string.filter_warm_fluorescent);
		}

		if (item.name.equals("twilight")) {
			icon.setImageResource(R.drawable.twilight);
			label.setText(R.string.filter_twilight);
		}

		if (item.name.equals("shade")) {
			icon.setImageResource(R.drawable.shade);
			label.setText(R.string.filter_shade);
		}
		
		if (item.name.equals("RGB")) {
			icon.setImageResource(R.drawable.rgb);
			label.setText(R.string.filter_rgb);
		}
		
		// Unlike the other tests this is a substring test, so any name containing manual gets the
		// manual icon and label.
		if (item.name.contains("manual")) {
			icon.setImageResource(R.drawable.manual_cct);
			label.setText(R.string.filter_manual);
		}

		// The owner's rotation is passed on, so every bound row follows the
		// popup's current rotation.
		icon.onRotationChanged(owner.rotation, true);
		// Copies item.selected onto the row view; a FilterItem starts with it set to true.
		this.itemView.setSelected(item.selected);
	}
}
