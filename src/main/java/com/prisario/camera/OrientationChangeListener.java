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
        // -1 is ORIENTATION_UNKNOWN, reported when the device lies flat, and is skipped.
        if (orientation != -1) {
            int degree = Math.abs(orientation + 0);
            Math.min(degree, 360 - degree);
        }
    }
}
