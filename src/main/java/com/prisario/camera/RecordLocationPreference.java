/*
 * A location-recording preference whose value, on or off, is computed from shared preferences
 * instead of being stored in the list.
 */
package com.prisario.camera;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;

public class RecordLocationPreference extends IconListPreference {
    private final ContentResolver resolver;

    public RecordLocationPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.resolver = context.getContentResolver();
    }

    public static boolean isRecordLocationOn(SharedPreferences prefs) {
        // Only the exact string "on" counts as on. A missing key falls back to "none", which reads
        // as off.
        return "on".equals(prefs.getString("pref_camera_recordlocation_key", "none"));
    }

    @Override
    public final String getValue() {
        if (isRecordLocationOn(getSharedPreferences())) {
            return "on";
        }
        return "off";
    }
}
