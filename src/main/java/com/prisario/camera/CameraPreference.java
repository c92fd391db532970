/*
 * Base class for camera preferences declared in XML. It reads its key from styled attributes and
 * fetches its SharedPreferences lazily, on the first request.
 */
package com.prisario.camera;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.prisario.styleable.Styleable;

public abstract class CameraPreference {
    private final Context context;
    private final String key;
    private SharedPreferences sharedPreferences;

    public CameraPreference(Context context, AttributeSet attrs) {
        this.context = context;
        TypedArray array = context.obtainStyledAttributes(attrs, Styleable.cameraPreferenceAttrs, 0, 0);
        // Index 0 of the styleable array holds the key, and getString returns null when the
        // attribute is absent.
        this.key = array.getString(0);
        // The key is read before the recycle call, because a recycled TypedArray must not be used
        // again.
        array.recycle();
    }

    public final String getKey() {
        return this.key;
    }

    public final SharedPreferences getSharedPreferences() {
        // The preferences are fetched once and cached, so later calls return the same instance.
        if (this.sharedPreferences == null) {
            this.sharedPreferences = PreferencesHelper.getPreferences(this.context);
        }
        return this.sharedPreferences;
    }
}
