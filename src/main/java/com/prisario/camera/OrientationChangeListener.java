/*
 * An orientation sensor listener that keeps a reference to the OrientationLock that created it and
 * receives device orientation updates in degrees.
 */
package com.prisario.camera;

import android.content.Context;
import android.view.OrientationEventListener;

final class OrientationChangeListener extends OrientationEventListener {
    final OrientationLock owner;

    public OrientationChangeListener(OrientationLock owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public final void onOrientationChanged(int orientation) {
    }
}
