/*
 * Three no-argument callbacks that this package's click listeners forward presses to.
 */
package com.prisario.camera.controller;

public interface ControlCallbacks {
    void onControlOne();
    void onControlTwo();
    void onControlThree();
}
