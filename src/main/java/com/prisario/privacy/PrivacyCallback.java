/*
 * Reports the user's choice in the privacy dialog; onDisagree is also called when the dialog fails
 * to show.
 */
package com.prisario.privacy;

public interface PrivacyCallback {

    void onAgree();

    void onDisagree();
}
