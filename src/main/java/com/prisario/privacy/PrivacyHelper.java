/*
 * Decides whether the privacy dialog is needed and stores the user's answer. The dialog is needed
 * only when the default locale's country is one of the listed ISO 3166 alpha-3 codes and no
 * agreement is stored in the "PrivacyPolicy" preferences, so a stored disagreement still leads to
 * asking again.
 */
package com.prisario.privacy;

import android.app.Activity;
import android.content.Context;

import java.util.Arrays;
import java.util.Locale;

public final class PrivacyHelper {

    private static final String[] EU_COUNTRY_CODES = {
            "DEU", "NLD", "BEL", "LUX", "FRA", "ITA", "DNK", "IRL", "GRC", "ESP",
            "PRT", "SWE", "FIN", "AUT", "CYP", "EST", "LVA", "LTU", "POL", "CZE",
            "SVK", "SVN", "HUN", "MLT", "ROU", "BGR", "HRV"};

    public static void showPolicy(Activity activity, PrivacyCallback callback) {
        PrivacyDialog.show(activity,"https://privacy-policy.example/AppPrivacy.txt",callback);
    }

    public static void setAgreed(Context context, boolean agreed) {
        context.getSharedPreferences("PrivacyPolicy", Context.MODE_PRIVATE).edit().putBoolean("preference_privacy_agree", agreed).apply();
    }

    private static boolean isEuCountry() {
        String code = null;
        try {
            // getISO3Country throws when the locale's country has no three-letter code; the code
            // then stays null and the check returns false.
            code = Locale.getDefault().getISO3Country();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (code != null) {
            code = code.toUpperCase();
            return Arrays.asList(EU_COUNTRY_CODES).contains(code);
        }
        return false;
    }

    public static boolean shouldShowPolicy(Context context) {
        return isEuCountry() && !context.getSharedPreferences("PrivacyPolicy", Context.MODE_PRIVATE).getBoolean("preference_privacy_agree", false);
    }

}
