package com.zalnevan.sell.views.main;

import androidx.core.text.HtmlCompat;

/**
 * The listing disclaimer is an HTML string (the user agreement and privacy notice are links);
 * this turns it into text whose links a LinkMovementMethod can open.
 */
public class ListingDisclaimerUtils {

    public static CharSequence generateListingDisclaimer(String disclaimerHtml) {
        return HtmlCompat.fromHtml(disclaimerHtml, HtmlCompat.FROM_HTML_MODE_LEGACY);
    }
}
