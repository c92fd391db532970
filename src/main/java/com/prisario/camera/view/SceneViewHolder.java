/*
 * Binds one scene row: bind maps a known scene name to its icon and label, reapplies the popup's
 * current rotation to the icon, and copies the option's selected flag to the view's selected
 * state. The constructor attaches a click listener that reads the row's layout position at tap
 * time, so the same holder works after it is recycled.
 */
package com.prisario.camera.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import photo.camera.hdcamera.R;

final class SceneViewHolder extends RecyclerView.ViewHolder
{
	 RotateImageView icon;

	  private TextView label;

	  final ScenePopupWindow owner;
	public SceneViewHolder(ScenePopupWindow owner, View view)
	{
		super(view);
	    this.owner = owner;
	    this.icon = view.findViewById(R.id.menu_item_image);
	    this.label = view.findViewById(R.id.menu_item_text);
	    // The listener keeps this holder rather than a name, so it acts on whatever row the holder
	    // shows when tapped.
	    view.setOnClickListener(new SceneItemClickListener(this,owner));
	}
	
	/**
	 * Names must match the camera's scene modes exactly; a name outside this list
	 * keeps the icon and text the recycled view last showed.
	 */
	public final void bind (SceneOption option){
		// The checks are independent ifs rather than else-if; since the names are distinct, at
		// most one matches, e.g. "night" sets only the night icon and text.
		if (option.sceneName.equals("auto")){
			this.icon.setImageResource(R.drawable.vector_scene_auto);
			this.label.setText(R.string.scene_auto);
		}
		
		if (option.sceneName.equals("portrait")){
			this.icon.setImageResource(R.drawable.vector_scene_portrait);
			this.label.setText(R.string.scene_portrait);
		}
		
		if (option.sceneName.equals("landscape")){
			this.icon.setImageResource(R.drawable.vector_scene_landscape);
			this.label.setText(R.string.scene_lanscape);
		}
		
		if (option.sceneName.equals("night")){
			this.icon.setImageResource(R.drawable.vector_scene_night);
			this.label.setText(R.string.scene_night);
		}
		
		if (option.sceneName.equals("sunset")){
			this.icon.setImageResource(R.drawable.vector_scene_sunset);
			this.label.setText(R.string.scene_sunset);
		}
		
		if (option.sceneName.equals("fireworks")){
			this.icon.setImageResource(R.drawable.vector_scene_fire_works);
			this.label.setText(R.string.scene_fireworks);
		}
		
		if (option.sceneName.equals("sports")){
			this.icon.setImageResource(R.drawable.vector_scene_sport);
			this.label.setText(R.string.scene_sports);
		}
		
		if (option.sceneName.equals("party")){
			this.icon.setImageResource(R.drawable.vector_scene_party);
			this.label.setText(R.string.scene_party);
		}
		
		if (option.sceneName.equals("candlelight")){
			this.icon.setImageResource(R.drawable.vector_scene_candlelight);
			this.label.setText(R.string.scene_candlelight);
		}
		
		if (option.sceneName.equals("hdr")){
			this.icon.setImageResource(R.drawable.vector_scene_hdr);
			this.label.setText(R.string.hdr);
		}
		// Each bind reapplies the popup's current rotation, animated, so recycled views
		// match the others.
		this.icon.onRotationChanged(this.owner.rotation, true);
		// Copies the flag set in reload; with no scene mode stored, only the "auto" row is
		// selected.
		this.itemView.setSelected(option.selected);
	}

}
