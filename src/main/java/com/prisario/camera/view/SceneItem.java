/*
 * Data for one scene entry: its name, an int type and a selected flag that starts true.
 */
package com.prisario.camera.view;

class SceneItem {
    boolean selected;
    String name;
    int type;
    final MenuPopupWindow owner;

    public SceneItem(MenuPopupWindow owner, String name, int type) {
        super();
        this.owner = owner;
        this.selected = true;
        this.name = name;
        this.type = type;
    }
}
