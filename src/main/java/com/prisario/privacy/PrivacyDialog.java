/*
 * Shows a non-cancelable privacy consent dialog whose message contains a tappable policy link.
 * Callers go through the static show, which keeps the live dialog in a static field. Either button
 * dismisses that dialog, stores the answer through PrivacyHelper and forwards it to the callback.
 * Every dismissal clears the static field, and the overridden show sets the window width to a
 * share of the screen width chosen from its physical width and the orientation.
 */
package com.prisario.privacy;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.prisario.library.R;

public final class PrivacyDialog extends Dialog implements DialogInterface.OnDismissListener, View.OnClickListener {

    /**
     * The dialog currently showing, or null; set by the static show and cleared on dismiss.
     */
    private static PrivacyDialog instance;

    private PrivacyCallback callback;
    String policyUrl;

    /**
     * Private so that every dialog is created through the static show, which catches failures
     * thrown here.
     */
    private PrivacyDialog(Context context, String policyUrl,PrivacyCallback callback) {
        super(context, android.R.style.Theme_Holo_Dialog_NoActionBar);
        this.callback = callback;
        this.policyUrl = policyUrl;
        View contentView = LayoutInflater.from(context).inflate(R.layout.privacy_dialog, null);
        TextView textView = contentView.findViewById(R.id.privacy_message);
        String content = getContext().getString(R.string.privacy_message);
        SpannableString spannableString = new SpannableString(content);
        PrivacyLinkSpan span = new PrivacyLinkSpan();
        span.setClickListener(new PolicyLinkClickListener(this));
        String link = getContext().getString(R.string.privacy_link);
        // privacy_message must contain privacy_link; otherwise the index is -1, setSpan throws,
        // and show reports a disagreement.
        int spanStartIndex = content.lastIndexOf(link);
        spannableString.setSpan(span, spanStartIndex, spanStartIndex + link.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        contentView.findViewById(R.id.privacy_agree).setOnClickListener(this);
        contentView.findViewById(R.id.privacy_disagree).setOnClickListener(this);
        // With both cancel paths off, the user can close the dialog only with the two buttons.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(contentView);
        setOnDismissListener(this);
    }

    /**
     * A null context does nothing and the callback never fires. Any exception from building or
     * showing the dialog is logged and reported to the callback as a disagreement.
     */
    public static void show(Context context, String policyUrl,PrivacyCallback callback) {
    	if (context != null) {
            try {
                instance = new PrivacyDialog(context, policyUrl,callback);
                instance.show();
            } catch (Exception e) {
                e.printStackTrace();
                if (callback != null) {
                    callback.onDisagree();
                }
            }
        }
    	
    }

    @Override
    public void onClick(View v) {
        // Dismisses through the static instance; onDismiss also clears the field, so the
        // assignment here clears it a second time.
        if (instance != null) {
            try {
                instance.dismiss();
                instance = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The answer is saved before the callback runs, so a callback that checks shouldShowPolicy
        // already sees the new value.
        if (v.getId() == R.id.privacy_agree) {
            PrivacyHelper.setAgreed(getContext(), true);
            if (callback != null) {
                callback.onAgree();
            }
        } else if (v.getId() == R.id.privacy_disagree) {
            PrivacyHelper.setAgreed(getContext(), false);
            if (callback != null) {
                callback.onDisagree();
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs for every dismissal, including the button path, so the static field does not hold a
        // closed dialog.
        instance = null;
    }

    @Override
    public void show() {
        super.show();
        if (getWindow() != null) {
            Window window = getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            WindowManager manager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics metrics = new DisplayMetrics();
            manager.getDefaultDisplay().getMetrics(metrics);
            // Width in inches is pixels over dpi; e.g. 1080 px at 480 dpi gives 2.25, which falls
            // in the second band: 88% in portrait or 68% in landscape.
            float widthInches = (float) metrics.widthPixels / metrics.densityDpi;
            boolean horizontal = getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            float ratio = 0.7f;
            if (widthInches <= 2) {
                ratio = horizontal ? 0.7f : 0.9f;
            } else if (widthInches <= 2.25) {
                ratio = horizontal ? 0.68f : 0.88f;
            } else if (widthInches <= 3.75) {
                ratio = horizontal ? 0.62f : 0.8f;
            } else if (widthInches <= 4.8f) {
                ratio = horizontal ? 0.6f : 0.7f;
            } else {
                ratio = horizontal ? 0.5f : 0.6f;
            }
            // For that example in portrait, the width is (int)(1080 * 0.88) = 950 px, while the
            // height wraps the content.
            layoutParams.width = (int) (metrics.widthPixels * ratio);
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.horizontalMargin = 0f;
            layoutParams.dimAmount = 0.5f;
            window.setAttributes(layoutParams);
            window.setBackgroundDrawableResource(R.drawable.privacy_dialog_bg);
        }
    }

}
