/*
 * A camera mode that is also told each saved file name and can report or reset its view state.
 */
package com.prisario.camera;

/**
 * The camera mode of filter mode.
 */
public interface FilterModule extends CameraModule {
    void onFileSaved(String fileName);

    int getViewState();

    void resetView();
}
