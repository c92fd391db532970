/*
 * Forwards a click to onControlThree of the holder's callbacks, doing nothing when no callbacks
 * are set.
 */
package com.prisario.camera.controller;

import android.view.View;

class ControlThreeClickListener implements View.OnClickListener {

    final ControlsHolder controls;

    ControlThreeClickListener(ControlsHolder controls) {
        this.controls = controls;
    }

    @Override
    public void onClick(View v) {
        if (controls.callbacks != null) {
            controls.callbacks.onControlThree();
        }
    }
}
