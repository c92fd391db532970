/*
 * Supplies the scene popup's horizontal list: reload turns the owner's scene names into
 * SceneOption items, marks the one matching the stored scene mode, and swaps the whole list in
 * before notifying the RecyclerView. Each row is inflated from the menu item layout and bound by
 * SceneViewHolder, and item ids are simply positions.
 */
package com.prisario.camera.view;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.prisario.camera.settings.CameraSettings;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import photo.camera.hdcamera.R;

final class SceneAdapter extends RecyclerView.Adapter
{
	 /**
	  * Null until the first reload; getItemCount reports 0 in that case, so the RecyclerView shows
	  * nothing.
	  */
	 ArrayList scenes;
	  final ScenePopupWindow owner;
	
	SceneAdapter(ScenePopupWindow owner)
	{
		this.owner = owner;
	}
	@Override
	public final int getItemCount()
	{
		if (this.scenes == null)
			return 0;
		
		return this.scenes.size();
	}
	@Override
	public final long getItemId(int position)
	{
		return position;
	}
	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		return new SceneViewHolder(this.owner,this.owner.inflater.inflate(R.layout.menu_item_view, parent, false));
	}
	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		((SceneViewHolder)holder).bind((SceneOption)this.scenes.get(position));
	}
	
	/**
	 * Builds a fresh local list and assigns it only after the loop, so binds see either the old
	 * list or the finished one; with no names the popup shows no items.
	 */
	public final void reload(){
	  List sceneNames = this.owner.sceneNames;
	  ArrayList scenes = new ArrayList<>();
	  
		Iterator iterator = sceneNames.iterator();
		while (iterator.hasNext()){
			SceneOption option = new SceneOption(owner, (String)iterator.next());
			scenes.add(option);
			// Only the item whose name equals the stored scene mode ("auto" when none is stored) is
			// selected; all others are cleared.
			String stored = CameraSettings.getInstance().getSceneMode("auto");
			if (option.sceneName.equals(stored))
				option.selected = true;
			else
				option.selected = false;
		}
      this.scenes = scenes;
      notifyDataSetChanged();
	}
	
}
