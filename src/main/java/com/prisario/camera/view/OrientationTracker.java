package com.prisario.camera.view;

import android.content.Context;
import android.view.OrientationEventListener;

public final class OrientationTracker extends OrientationEventListener
{
  private int lastOrientation;
  private RotationListener listener;
  public final int threshold;

  public OrientationTracker(Context context, RotationListener listener) {
    super(context);
    this.threshold = 5;
    this.listener = listener;
  }

  /**
   * Readings within 50 degrees of the last rounded value are ignored, measured along the shorter
   * arc: from 0, a reading of 340 is 20 away and is ignored. lastOrientation starts at 0.
   * An unknown reading (-1, the device lying flat) is ignored too.
   */
  @Override
  public final void onOrientationChanged(int orientation) {
    // small movements around the current orientation are ignored
    if (orientation == ORIENTATION_UNKNOWN || ((this.lastOrientation != ORIENTATION_UNKNOWN) && (Math.min(Math.abs(orientation - this.lastOrientation), 360 - Math.abs(orientation - this.lastOrientation)) < 50))) {
    
    }
    else {
      // Rounds to the nearest quarter turn: 44 gives 0, 46 gives 90, and 350 gives 395/90*90 % 360
      // = 0.
      orientation = (orientation + 45) / 90 * 90 % 360;
      if (this.lastOrientation != orientation) {
        this.lastOrientation = orientation;
        // Fires only when the rounded value changes, and always with animate true.
        this.listener.onRotationChanged(orientation, true);
      }
    }
  }
}
