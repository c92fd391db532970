/*
 * Holds one photo menu cell's title, icon resource id and highlight flag; the flag starts true
 * until the window's builder sets it.
 */
package com.prisario.camera.view;

class PhotoMenuItem {

	final PhotoMenuWindow owner;

	String title;

	int iconRes;

	boolean selected;

	public PhotoMenuItem(PhotoMenuWindow owner, String title, int iconRes) {
		super();
		this.owner = owner;
		this.selected = true;
		this.title = title;
		this.iconRes = iconRes;
	}

}
