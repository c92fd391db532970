/*
 * Controls whether the activity's screen orientation is pinned, and builds a sensor listener bound
 * to itself. unlock hands orientation back to the full sensor.
 */
package com.prisario.camera;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.util.Log;

public final class OrientationLock {
    private Activity activity;
    /**
     * locked and suspended both start false, so unlock has no effect until locked is set to true.
     */
    private boolean locked = false;
    private OrientationChangeListener orientationListener;
    private boolean suspended = false;

    public OrientationLock(Activity activity) {
        this.activity = activity;
        this.orientationListener = new OrientationChangeListener(this, activity);
    }

    /**
     * Does nothing unless locked and not suspended.
     */
    public final void unlock() {
        if (this.locked && !this.suspended) {
            this.locked = false;
            Log.d("CAM_OrientationManager", "unlock orientation");
            // FULL_SENSOR lets the screen follow all four rotations, reverse portrait and reverse
            // landscape included.
            this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        }
    }
}
