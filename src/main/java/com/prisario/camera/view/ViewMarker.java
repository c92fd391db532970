/*
 * Marker interface with no methods; it adds no behaviour to the types that implement it.
 */
package com.prisario.camera.view;

public interface ViewMarker {
}
