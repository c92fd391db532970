/*
 * One tick of the exposure bar auto-hide: it counts down once and reposts itself every second
 * until zero, so a count of 5 hides the bar after about five seconds.
 */
package com.prisario.camera.ui;

import android.view.View;

final class HideExposureTask implements Runnable
{
    final PhotoCameraUi owner;

    HideExposureTask(PhotoCameraUi owner)
    {
        this.owner = owner;
    }

    @Override
    public final void run()
    {
        owner.exposureCountdown--;
        if (owner.exposureCountdown == 0)
            owner.exposureSeekBar.setVisibility(View.GONE);
        else
            owner.exposureHandler.postDelayed(owner.hideExposureRunnable, 1000);
    }
}
