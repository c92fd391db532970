/*
 * Caches a grid row's text and rotating image views, kept in the row's tag.
 */
package com.prisario.camera.view;

import android.widget.TextView;

class ViewHolder {
    TextView textView;
    RotateImageView imageView;
    final WhiteBalanceMenu owner;

    ViewHolder(WhiteBalanceMenu owner) {
        super();
        this.owner = owner;
    }
}
