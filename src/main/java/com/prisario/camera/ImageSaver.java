package com.prisario.camera;

/**
 * An image saver attached to MediaSaveService.
 */
public interface ImageSaver {
}
