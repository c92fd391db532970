/*
 * Holds one video menu cell's title, icon resource id and highlight flag; the flag starts true
 * until the window's builder sets it.
 */
package com.prisario.camera.view;

class VideoMenuItem {

	final VideoMenuWindow owner;

	String title;

	int iconRes;

	boolean selected;

	public VideoMenuItem(VideoMenuWindow owner, String title, int iconRes) {
		super();
		this.owner = owner;
		this.selected = true;
		this.title = title;
		this.iconRes = iconRes;
	}

}
