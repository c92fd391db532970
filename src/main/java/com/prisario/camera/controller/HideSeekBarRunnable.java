/*
 * Counts down the owner's hideCountdown once per second, hiding the exposure seek bar at zero and
 * otherwise reposting itself on the owner's hideHandler.
 */
package com.prisario.camera.controller;

import android.view.View;

class HideSeekBarRunnable implements Runnable {
    final CameraPreviewController owner;

    HideSeekBarRunnable(CameraPreviewController controller) {
        owner = controller;
    }

    @Override
    public void run() {
        owner.hideCountdown--;
        if (owner.hideCountdown == 0) {
            owner.exposureSeekBar.setVisibility(View.GONE);
        } else {
            owner.hideHandler.postDelayed(owner.hideSeekBarRunnable, 1000);
        }
    }
}
