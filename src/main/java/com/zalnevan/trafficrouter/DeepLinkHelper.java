/*
 * Holds the in-app deep link Uri strings and the helpers that turn them into Uris, Intents and
 * query lookups. Fixed pages are parsed as they are. Id pages are format templates filled by the
 * two-argument newDeepLinkUri, which yields null for a non-integer id. The two query helpers
 * differ in key handling and in how an opaque Uri is treated.
 */
package com.zalnevan.trafficrouter;

import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Locale;

/**
 * Helper class for dealing with deep link Uris.
 */
public abstract class DeepLinkHelper {

    public static final String QUERY_PARAM_MY_TICKETS = "my_tickets";
    public static final String QUERY_PARAM_ORDER_ID = "order_id";
    public static final String QUERY_PARAM_EVENT_ID = "event_id";

    // my_tickets
    public static final String MY_TICKETS      = "zalnevan://zalnevan.ie?tickets_page";
    // orders
    public static final String ORDERS          = "zalnevan://zalnevan.ie?current_order_page";
    // orders guest
    public static final String GUEST_ORDER     = "zalnevan://zalnevan.ie?orderlookup";
    // my_account
    public static final String PROFILE         = "zalnevan://zalnevan.ie?open_account";
    // categories
    public static final String EXPLORE         = "zalnevan://zalnevan.ie?explore";
    // user_cart
    public static final String CART            = "zalnevan://zalnevan.ie?cart_page";
    // sell_tickets
    public static final String SELL            = "zalnevan://zalnevan.ie?sell_tickets";
    // active_listings
    public static final String LISTINGS        = "zalnevan://zalnevan.ie?active_listings";
    // my_sales
    public static final String SALES           = "zalnevan://zalnevan.ie?my_sales";
    public static final String HOME            = "zalnevan://zalnevan.ie?home";
    /**
     * These templates carry a %1$s slot and must be filled through newDeepLinkUri(format, id), not
     * parsed with the one-argument overload.
     */
    public static final String PERFORMER       = "zalnevan://zalnevan.ie?performerId=%1$s";
    public static final String VENUE           = "zalnevan://zalnevan.ie?venueId=%1$s";
    public static final String CATEGORY        = "zalnevan://zalnevan.ie?categoryId=%1$s";
    public static final String EVENT           = "zalnevan://zalnevan.ie?eventId=%1$s";
    public static final String GROUPING        = "zalnevan://zalnevan.ie?groupingId=%1$s";
    public static final String CONTACT_US      = "zalnevan://zalnevan.ie?contact_us_page";
    public static final String ABOUT_US        = "zalnevan://zalnevan.ie?about_us_page";
    public static final String CAREERS         = "zalnevan://zalnevan.ie?careers_page";
    public static final String AFFILIATES      = "zalnevan://zalnevan.ie?affiliates_page";
    public static final String PARTNERS        = "zalnevan://zalnevan.ie?partners_page";
    public static final String LEGAL           = "zalnevan://zalnevan.ie?legal_page";
    public static final String ORDER_LOOKUP    = "zalnevan://zalnevan.ie?lookup=lookup";

    @StringDef({MY_TICKETS, ORDERS, GUEST_ORDER, PROFILE, EXPLORE, CART, SELL, LISTINGS, SALES, HOME, PERFORMER, VENUE, CATEGORY, EVENT, GROUPING})
    @Retention(RetentionPolicy.SOURCE)
    @interface DeepLink {}

    static Uri newDeepLinkUri(String uri) {
        return Uri.parse(uri);
    }

    // Returns null when the id is not an integer
    static Uri newDeepLinkUri(String format, String id) {
        // parseInt only validates; the id is then formatted from the parsed value, so "+5" and
        // "007" both become 5. "12a", a null id, surrounding spaces or a value above 2147483647
        // throw and yield null.
        try {
            Integer.parseInt(id);
            return Uri.parse(String.format(format, Integer.valueOf(id)));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    // Returns the value of the first of the given keys (lowercased) that is present
    public static String getQueryParameter(Uri parsedUrl, String... keys) {
        // Keys are tried in the given order and the first one present wins; the result is null
        // only when none is present. Nothing here catches the exception an opaque Uri raises.
        for (String key : keys) {
            String value = parsedUrl.getQueryParameter(key.toLowerCase(Locale.US));
            if (value != null) {
                return value;
            }
        }
        return null;
    }

    // Returns the decoded value of a query parameter
    public static String getQueryParameterIgnoringCase(@NonNull Uri parsedUrl, @NonNull String... keys) {
        // The try wraps the whole loop, so an opaque Uri returns null at once. Keys are used
        // exactly as given, so callers pass each case form they want matched.
        try {
            for (String key : keys) {
                String value = parsedUrl.getQueryParameter(key);
                if (value != null) {
                    return value;
                }
            }
        } catch (UnsupportedOperationException e) {
            // opaque uris do not support query parameters
        }
        return null;
    }

    /**
     * The Intent carries only ACTION_VIEW and the data Uri, with no component, so the system
     * resolves which activity handles it.
     */
    public static Intent newDeepLinkIntent(@DeepLink String uri) {
        return new Intent(Intent.ACTION_VIEW, newDeepLinkUri(uri));
    }
}
