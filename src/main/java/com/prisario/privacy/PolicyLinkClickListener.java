/*
 * Opens the privacy policy screen for the dialog's policy URL, titled with the privacy policy
 * string, when the link span in the dialog message is tapped.
 */
package com.prisario.privacy;

import android.view.View;

import com.prisario.library.R;

final class PolicyLinkClickListener implements View.OnClickListener {
    final PrivacyDialog dialog;

    PolicyLinkClickListener(PrivacyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        PrivacyPolicyActivity.start(dialog.getContext(), dialog.getContext().getString(R.string.privacy_policy), dialog.policyUrl);
    }
}
