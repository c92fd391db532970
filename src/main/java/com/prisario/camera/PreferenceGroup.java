/*
 * A camera preference that holds a raw list of children, which starts empty.
 */
package com.prisario.camera;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;

public class PreferenceGroup extends CameraPreference {
    private ArrayList children = new ArrayList();

    public PreferenceGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
