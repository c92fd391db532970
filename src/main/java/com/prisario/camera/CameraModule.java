/*
 * A camera mode: init attaches it to the activity and its root view, and the four hooks receive
 * the activity's resume and pause on either side of its superclass call.
 */
package com.prisario.camera;

import android.view.View;

import com.prisario.camera.activity.CameraActivity;

/**
 * A camera mode that CameraActivity attaches and passes its resume and pause to.
 */
public interface CameraModule {
    void init(CameraActivity activity, View root);

    void onResumeBeforeSuper();

    void onResumeAfterSuper();

    void onPauseBeforeSuper();

    void onPauseAfterSuper();
}
