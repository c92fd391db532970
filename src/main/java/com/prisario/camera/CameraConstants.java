/*
 * Declares a final class that has no constants, fields or methods.
 */
package com.prisario.camera;

public final class CameraConstants {
}
