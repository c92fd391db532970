/*
 * Draws the policy link in a fixed color on top of the base link styling and passes taps to the
 * listener set with setClickListener; when no listener is set, taps do nothing.
 */
package com.prisario.privacy;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public final class PrivacyLinkSpan extends ClickableSpan {
    private final int linkColor = 0xFF009688;

    private View.OnClickListener clickListener;

    public void setClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    @Override
    public void onClick(View view) {
        if (clickListener != null) {
            clickListener.onClick(view);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(linkColor);
    }
}
