/*
 * An image view that, while dimOnDisable is set (both constructors set it), drops to partial
 * opacity when disabled and returns to full opacity when enabled.
 */
package com.prisario.camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class DimImageView extends ImageView {
    private boolean dimOnDisable;

    public DimImageView(Context context) {
        this(context, null);
    }

    public DimImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.dimOnDisable = true;
    }

    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if(this.dimOnDisable) {
            if(enabled) {
                this.setAlpha(255);
            }
            else {
                // 102 of 255 is 40% opacity.
                this.setAlpha(102);
            }
        }
    }
}
