package com.prisario.camera.view;

/**
 * Holds one scene entry. It starts selected until the caller changes it.
 */
class SceneItem {
    boolean selected;
    String name;
    int type;
    final MenuPopupWindow owner;

    public SceneItem(MenuPopupWindow arg1, String arg2, int arg3) {
        super();
        this.owner = arg1;
        this.selected = true;
        this.name = arg2;
        this.type = arg3;
    }
}
