/*
 * Holds one scene row's name and its selected flag; SceneAdapter.reload overwrites the default
 * true selection.
 */
package com.prisario.camera.view;

final class SceneOption
{
	public SceneOption(ScenePopupWindow owner, String sceneName)
	{
		this.owner = owner;
		this.selected = true;
		this.sceneName = sceneName;
		this.count = 1;
	}
	 String sceneName;

	  final ScenePopupWindow owner;

	  boolean selected;
	  int count;
}
