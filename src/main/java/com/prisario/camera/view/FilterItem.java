/*
 * Holds one row of WhiteBalancePopup: its name, a selected flag, a sort order and the owning
 * popup; a new item starts selected with sortOrder 1.
 */
package com.prisario.camera.view;

final class FilterItem {
	boolean selected;
	String name;
	int sortOrder;
	final WhiteBalancePopup owner;

	public FilterItem(WhiteBalancePopup owner, String name) {
		this.owner = owner;
		selected = true;
		this.name = name;
		this.sortOrder = 1;
	}
}
