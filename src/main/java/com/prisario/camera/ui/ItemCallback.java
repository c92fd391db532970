/*
 * ItemData.onAction takes one to report when the item is ready.
 */
package com.prisario.camera.ui;

/**
 * Told when an item is ready.
 */
public interface ItemCallback {
    void onReady();
}
