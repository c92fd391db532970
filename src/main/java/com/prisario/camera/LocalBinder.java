/*
 * Wraps one MediaSaveService; only code in this package can build it, and getService returns that
 * same instance.
 */
package com.prisario.camera;

import android.os.Binder;

/**
 * Hands the bound MediaSaveService to its client in the same process.
 */
public class LocalBinder extends Binder {
    private final MediaSaveService service;

    LocalBinder(MediaSaveService service) {
        this.service = service;
    }

    public MediaSaveService getService() {
        return service;
    }
}
