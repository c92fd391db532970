/*
 * Opens a camera on its own handler thread and returns a session that wraps this proxy. openCamera
 * posts an open request to the handler and blocks until the handler is done. It then returns a
 * session only if the camera field is non-null at that point, and null otherwise.
 */
package com.prisario.camera;

import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;

import java.io.IOException;

class CameraDeviceProxy implements CameraApi {
    Camera camera;
    IOException error;
    CameraHandler handler;
    boolean isReady;
    Camera.Parameters parameters;
    Camera.Parameters pendingParameters;
    static final String TAG = ("CAM_" + CameraDeviceProxy.class.getSimpleName());

    CameraDeviceProxy() {
        // Each proxy starts its own looper thread, and CameraHandler runs on that looper, so the
        // work happens off the caller's thread.
        HandlerThread thread = new HandlerThread("Camera Handler Thread");
        thread.start();
        this.handler = new CameraHandler(this, thread.getLooper());
    }

    @Override
    public final CameraSession openCamera(Handler callbackHandler, int id, ResultCallback callback) {
        // Sends message code 1 with the camera id as arg1, after wrapping the result callback with
        // callbackHandler.
        this.handler.obtainMessage(1, id, 0, CameraCallbacks.wrap(callbackHandler, callback)).sendToTarget();
        // Blocks the caller until the handler finishes, so the null check below reads camera after
        // the open request has run.
        this.handler.waitDone();
        return this.camera != null ? new CameraSessionImpl(this) : null;
    }
}
