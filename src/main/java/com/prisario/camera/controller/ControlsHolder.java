/*
 * A shared mutable slot; callbacks is null until assigned.
 */
package com.prisario.camera.controller;

/**
 * Holds the callbacks that the three control click listeners forward to.
 */
class ControlsHolder {
    ControlCallbacks callbacks;
}
