package com.prisario.camera.view;

import android.view.View;

import com.prisario.camera.settings.CameraSettings;

final class SceneItemClickListener implements View.OnClickListener{
	 final SceneViewHolder holder;
	  final ScenePopupWindow owner;
	  SceneItemClickListener(SceneViewHolder paramSceneViewHolder, ScenePopupWindow paramSceneViewHolder2)
	  {
	    this.holder = paramSceneViewHolder;
	    this.owner = paramSceneViewHolder2;
	  }
	  @Override
	  public final void onClick(View v){
		  CameraSettings.getInstance().setScene((String)this.holder.owner.sceneNames.get(this.holder.d()));
		  CameraSettings.getInstance().saveScene((String)this.holder.owner.sceneNames.get(this.holder.d()));
		  this.holder.owner.host.cameraManager.applyParameters();
		  this.holder.owner.host.takePicture();
		  this.holder.owner.adapter.reload();
	  }
}
