/*
 * Handles a tap on a scene row: the name at the row's layout position is written as both scene and
 * HDR mode, the camera preview resumes, the shutter is briefly disabled, and the adapter reloads
 * so the selection highlight moves to the tapped row.
 */
package com.prisario.camera.view;

import android.view.View;

import com.prisario.camera.settings.CameraSettings;

final class SceneItemClickListener implements View.OnClickListener{
	 final SceneViewHolder holder;
	  final ScenePopupWindow owner;
	  SceneItemClickListener(SceneViewHolder holder, ScenePopupWindow owner)
	  {
	    this.holder = holder;
	    this.owner = owner;
	  }
	  @Override
	  public final void onClick(View v){
		  CameraSettings.getInstance().setSceneMode((String)this.holder.owner.sceneNames.get(this.holder.getLayoutPosition()));
		  CameraSettings.getInstance().setHdrMode((String)this.holder.owner.sceneNames.get(this.holder.getLayoutPosition()));
		  this.holder.owner.host.cameraManager.resumePreview();
		  this.holder.owner.host.disableShutterTemporarily();
		  this.holder.owner.adapter.reload();
	  }
}
