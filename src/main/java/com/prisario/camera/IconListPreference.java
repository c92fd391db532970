/*
 * A list preference that adds per-entry resource ids for icons, titles and values, each loaded
 * from an array resource named in XML attributes. The constructor reads four attribute indexes and
 * resolves each of the three arrays through loadIconIds.
 */
package com.prisario.camera;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.prisario.styleable.Styleable;

public class IconListPreference extends ListPreference {
    private int defaultIndex;
    private int[] iconIds;
    private int[] titleIds;
    private int[] valueIds;

    public IconListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, Styleable.iconListPreferenceAttrs, 0, 0);
        Resources res = context.getResources();
        // Stores the resource id found at index 3 rather than an integer value, and stores 0 when
        // the attribute is unset.
        this.defaultIndex = array.getResourceId(3, 0);
        this.iconIds = loadIconIds(res, array.getResourceId(0, 0));
        // Titles come from attribute index 2 and values from index 1, so the index order differs
        // from the field order.
        this.titleIds = loadIconIds(res, array.getResourceId(2, 0));
        this.valueIds = loadIconIds(res, array.getResourceId(1, 0));
        array.recycle();
    }

    private static int[] loadIconIds(Resources resources, int resId) {
        // An id of 0 means the attribute was absent, so null is returned instead of an empty array
        // and callers must check for null.
        if (resId == 0) {
            return null;
        }
        TypedArray array = resources.obtainTypedArray(resId);
        int[] iconIds = new int[array.length()];
        for (int i = 0; i < iconIds.length; i++) {
            // Any item that is not a resource reference becomes 0.
            iconIds[i] = array.getResourceId(i, 0);
        }
        array.recycle();
        return iconIds;
    }
}
