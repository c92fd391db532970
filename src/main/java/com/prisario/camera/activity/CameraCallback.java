/*
 * Empty interface; CameraActivity only stores an instance through setCallback.
 */
package com.prisario.camera.activity;

public interface CameraCallback
{
}
