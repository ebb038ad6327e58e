/*
 * Turns a string into one of three actions: null, empty or "NONE" give NONE, "WEBVIEW" gives
 * WEBVIEW, and any other string gives DEEPLINK.
 */
package com.zalnevan.home;

import android.text.TextUtils;

public enum PromotionAction {
    NONE,
    WEBVIEW,
    DEEPLINK;

    public static PromotionAction fromString(final String string) {
            if (TextUtils.isEmpty(string) || string.equals("NONE")) {
                return NONE;
            } else if (string.equals("WEBVIEW")) {
                return WEBVIEW;
            } else {
                return DEEPLINK;
            }
    }
}
