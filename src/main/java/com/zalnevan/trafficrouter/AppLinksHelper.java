/*
 * Maps web links on the listed hosts to in-app deep link Uris built from DeepLinkHelper templates,
 * and tells whether a Uri belongs to those hosts at all. buildDeepLinkFromAppLink checks the path
 * segments in a fixed order of keyword tests and picks a template. It then merges the incoming
 * query into that template. When nothing matches, it keeps the link and swaps only its scheme and
 * authority. isAppLinkOrDeepLinkUrl and isAppLinkUrl share isZalneVanHost and differ only in
 * whether the custom scheme is accepted; all members are static and hold no state.
 */
package com.zalnevan.trafficrouter;

import android.net.Uri;

import java.util.List;
import java.util.Locale;

/**
 * Helper class to run app links
 */

public class AppLinksHelper {
    private static final String AUTHORITY_ZALNEVAN = "zalnevan.ie";
    private static final String SCHEME_HTTP = "http";
    private static final String SCHEME_ZALNEVAN = "zalnevan";

    /**
     * Hosts used to figure out links that point to zalnevan.
     */
    private static final String HOST_ZALNEVAN_UK    = "zalnevan.co.uk";
    private static final String HOST_ZALNEVAN_DE    = "zalnevan.de";
    private static final String HOST_ZALNEVAN_FR    = "zalnevan.fr";
    private static final String HOST_ZALNEVAN_IT    = "zalnevan.it";
    private static final String HOST_ZALNEVAN_MX    = "zalnevan.mx";
    private static final String HOST_ZALNEVAN_ES    = "zalnevan.es";
    private static final String HOST_ZALNEVAN_PT    = "zalnevan.pt";
    /**
     * The same constant is the fallback authority in buildDeepLinkFromAppLink, so changing it
     * changes both an accepted host and the authority of every fallback deep link.
     */
    private static final String HOST_ZALNEVAN_IE    = AUTHORITY_ZALNEVAN;
    private static final String HOST_ZALNEVAN_NL    = "zalnevan.nl";
    private static final String SCHEME_HTTPS       = "https";

    /**
     * Keywords are matched as whole segments anywhere in the path, not by position, so a segment
     * must equal the constant exactly and case-sensitively.
     */
    private static final String PATH_SEGMENT_RESET_PASSWORD = "reset-password";
    private static final String PATH_SEGMENT_LOGIN = "login";
    private static final String PATH_SEGMENT_MY = "my";
    private static final String PATH_SEGMENT_PROFILE = "profile";
    private static final String PATH_SEGMENT_ORDERS = "orders";
    private static final String PATH_SEGMENT_ORDER_LOOKUP = "lookup";
    private static final String PATH_SEGMENT_LISTINGS = "listings";
    private static final String PATH_SEGMENT_SALES = "sales";
    private static final String PATH_SEGMENT_SETTINGS = "settings";
    private static final String PATH_SEGMENT_PREFERENCES = "preferences";
    private static final String PATH_SEGMENT_SELL = "sell";
    private static final String PATH_SEGMENT_CATEGORY = "category";
    private static final String PATH_SEGMENT_GROUPING = "grouping";
    private static final String PATH_SEGMENT_EVENT = "event";
    private static final String PATH_SEGMENT_PERFORMER = "performer";
    private static final String PATH_SEGMENT_VENUE = "venue";
    private static final String PATH_SEGMENT_GUEST_ORDER_LOOKUP = "orderlookup";
    private static final String PATH_SEGMENT_CONTACT_US = "contact-us";
    private static final String PATH_SEGMENT_ABOUT_US = "about-us";
    private static final String PATH_SEGMENT_JOBS = "jobs";
    private static final String PATH_SEGMENT_AFFILIATES = "affiliates";
    private static final String PATH_SEGMENT_PARTNERS = "partners";
    private static final String PATH_SEGMENT_LEGAL = "legal";

    /**
     * Transforms applink url into our deep link, or into the same url with the zalnevan scheme if no mapping exists
     * @param uri the applink url
     * @return the uri of the url mapped to the deep link
     */
    public static Uri buildDeepLinkFromAppLink(Uri uri) {
        // For an empty path the list is empty and maxIndex is -1, but each index lookup below runs
        // only after indexOf found a segment, so maxIndex is then at least 0.
        List<String> pathSegments = uri.getPathSegments();
        int maxIndex = pathSegments.size() - 1;

        String appUrlQueryParamKey = null;
        String appUrlQueryParamValue = null;
        Uri appUri = null;
        // The checks run in a fixed order and the first match wins: a path holding both "my" and
        // "sell" goes to the my-section branch, and a path with both "category" and "event" is
        // mapped as a category.
        if (pathSegments.contains(PATH_SEGMENT_LOGIN) && pathSegments.contains(PATH_SEGMENT_RESET_PASSWORD)) {
            appUri = DeepLinkHelper.newDeepLinkUri(DeepLinkHelper.PROFILE);
        } else if (pathSegments.contains(PATH_SEGMENT_MY)) {
            if (pathSegments.contains(PATH_SEGMENT_PROFILE)) {
                appUri = DeepLinkHelper.newDeepLinkUri(DeepLinkHelper.PROFILE);
            } else if (pathSegments.contains(PATH_SEGMENT_ORDERS) && pathSegments.contains(PATH_SEGMENT_ORDER_LOOKUP)) {
                appUri = DeepLinkHelper.newDeepLinkUri(DeepLinkHelper.ORDER_LOOKUP);
            } else if (pathSegments.contains(PATH_SEGMENT_ORDERS)) {
                appUri = DeepLinkHelper.newDeepLinkUri(DeepLinkHelper.ORDERS);
            } else if (pathSegments.contains(PATH_SEGMENT_LISTINGS)) {
                appUri = DeepLinkHelper.newDeepLinkUri(DeepLinkHelper.LISTINGS);
            } else if (pathSegments.contains(PATH_SEGMENT_SALES)) {
                appUri = DeepLinkHelper.newDeepLinkUri(DeepLinkHelper.SALES);
            } else if (pathSegments.contains(PATH_SEGMENT_SETTINGS) || pathSegments.contains(PATH_SEGMENT_PREFERENCES)) {
                appUri = DeepLinkHelper.newDeepLinkUri(DeepLinkHelper.PROFILE);
            } else if (pathSegments.contains(PATH_SEGMENT_GUEST_ORDER_LOOKUP)) {
                appUri = DeepLinkHelper.newDeepLinkUri(DeepLinkHelper.GUEST_ORDER);
            } else {
                appUri = DeepLinkHelper.newDeepLinkUri(DeepLinkHelper.MY_TICKETS);
            }
        } else if (pathSegments.contains(PATH_SEGMENT_SELL)) {
            appUri = DeepLinkHelper.newDeepLinkUri(DeepLinkHelper.SELL);
        } else {
            // Id pages take the segment after the keyword, and Math.min keeps the index in range
            // when the keyword is last. For segments [event], maxIndex is 0, so the keyword itself
            // is passed as the id; it fails the integer parse and appUri stays null. Once a
            // keyword is found, a bad id does not let later keywords be tried.
            int categoryIndex = pathSegments.indexOf(PATH_SEGMENT_CATEGORY);
            if (categoryIndex != -1) {
                appUri = DeepLinkHelper.newDeepLinkUri(DeepLinkHelper.CATEGORY, pathSegments.get(Math.min(categoryIndex + 1, maxIndex)));
            } else {
                int groupingIndex = pathSegments.indexOf(PATH_SEGMENT_GROUPING);
                if (groupingIndex != -1) {
                    appUri = DeepLinkHelper.newDeepLinkUri(DeepLinkHelper.GROUPING, pathSegments.get(Math.min(groupingIndex + 1, maxIndex)));
                } else {
                    int eventIndex = pathSegments.indexOf(PATH_SEGMENT_EVENT);
                    if (eventIndex != -1) {
                        // Example: path /x/event/123 gives segments [x, event, 123], eventIndex 1
                        // and min(2, 2) = 2, so the id is 123 and the template yields eventId=123.
                        appUri = DeepLinkHelper.newDeepLinkUri(DeepLinkHelper.EVENT, pathSegments.get(Math.min(eventIndex + 1, maxIndex)));
                    } else {
                        int performerIndex = pathSegments.indexOf(PATH_SEGMENT_PERFORMER);
                        if (performerIndex != -1) {
                            appUri = DeepLinkHelper.newDeepLinkUri(DeepLinkHelper.PERFORMER, pathSegments.get(Math.min(performerIndex + 1, maxIndex)));
                        } else {
                            int venueIndex = pathSegments.indexOf(PATH_SEGMENT_VENUE);
                            if (venueIndex != -1) {
                                appUri = DeepLinkHelper.newDeepLinkUri(DeepLinkHelper.VENUE, pathSegments.get(Math.min(venueIndex + 1, maxIndex)));
                            } else {
                                // These pages are reached only when none of the id keywords occur;
                                // if none of them match either, appUri stays null and the fallback
                                // below is used.
                                if (pathSegments.contains(PATH_SEGMENT_CONTACT_US)) {
                                    appUri = DeepLinkHelper.newDeepLinkUri(DeepLinkHelper.CONTACT_US);
                                } else if (pathSegments.contains(PATH_SEGMENT_ABOUT_US)) {
                                    appUri = DeepLinkHelper.newDeepLinkUri(DeepLinkHelper.ABOUT_US);
                                } else if (pathSegments.contains(PATH_SEGMENT_JOBS)) {
                                    appUri = DeepLinkHelper.newDeepLinkUri(DeepLinkHelper.CAREERS);
                                } else if (pathSegments.contains(PATH_SEGMENT_AFFILIATES)) {
                                    appUri = DeepLinkHelper.newDeepLinkUri(DeepLinkHelper.AFFILIATES);
                                } else if (pathSegments.contains(PATH_SEGMENT_PARTNERS)) {
                                    appUri = DeepLinkHelper.newDeepLinkUri(DeepLinkHelper.PARTNERS);
                                } else if (pathSegments.contains(PATH_SEGMENT_LEGAL)) {
                                    appUri = DeepLinkHelper.newDeepLinkUri(DeepLinkHelper.LEGAL);
                                }
                            }
                        }
                    }
                }
            }
        }

        Uri.Builder uriBuilder;
        // The fallback keeps the path, query and fragment of the incoming link and replaces only
        // scheme and authority, so the app receives the same path under its own scheme.
        if (appUri == null) {
            uriBuilder = uri.buildUpon().scheme(SCHEME_ZALNEVAN).authority(AUTHORITY_ZALNEVAN);
        } else {
            // The template's first query pair is saved because encodedQuery below replaces the
            // whole query with the incoming one. Every template has a single pair, so nothing is
            // lost.
            if (!appUri.getQueryParameterNames().isEmpty()) {
                appUrlQueryParamKey = appUri.getQueryParameterNames().iterator().next();
                appUrlQueryParamValue = appUri.getQueryParameter(appUrlQueryParamKey);
            }

            // Example: the event path above with query gclid=abc becomes the event deep link with
            // query gclid=abc&eventId=123, so incoming parameters survive and the template pair
            // comes last.
            uriBuilder = appUri.buildUpon().encodedQuery(uri.getEncodedQuery());

            if (appUrlQueryParamKey != null) {
                uriBuilder.appendQueryParameter(appUrlQueryParamKey, appUrlQueryParamValue);
            }
        }

        return uriBuilder.build();
    }

    /**
     * Determines if the url is a valid ZalneVan Uri
     * @param uri the url to check
     * @return true if ZalneVan applink or deep link url, false otherwise
     */
    public static boolean isAppLinkOrDeepLinkUrl(Uri uri) {
        // Accepts http, https or zalnevan in any case. A host is required, so opaque and hostless
        // URIs return false.
        return uri.getScheme() != null &&
            uri.getHost() != null &&
            (SCHEME_HTTPS.equalsIgnoreCase(uri.getScheme()) ||
             SCHEME_ZALNEVAN.equalsIgnoreCase(uri.getScheme()) || SCHEME_HTTP.equalsIgnoreCase(uri.getScheme())) &&
            isZalneVanHost(uri.getHost());
    }

    /**
     * Lower-casing with Locale.ROOT keeps matching independent of the device locale. A listed host
     * matches exactly or as any subdomain; the dot is required, so a host that merely ends with
     * the same letters does not match.
     */
    private static boolean isZalneVanHost(String host) {
        String lowerHost = host.toLowerCase(Locale.ROOT);
        String[] zalneVanHosts = {HOST_ZALNEVAN_UK, HOST_ZALNEVAN_DE, HOST_ZALNEVAN_FR, HOST_ZALNEVAN_IT,
            HOST_ZALNEVAN_MX, HOST_ZALNEVAN_ES, HOST_ZALNEVAN_PT, HOST_ZALNEVAN_IE, HOST_ZALNEVAN_NL};
        for (String zalneVanHost : zalneVanHosts) {
            if (lowerHost.equals(zalneVanHost) || lowerHost.endsWith("." + zalneVanHost)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Web links only: the zalnevan scheme is not accepted here.
     */
    public static boolean isAppLinkUrl(Uri uri) {
        // The null checks must stay before isZalneVanHost, which calls toLowerCase on the host; a
        // link under the app's own scheme returns false here.
        return
            uri.getScheme() != null &&
            uri.getHost() != null &&
            (SCHEME_HTTPS.equalsIgnoreCase(uri.getScheme()) ||
             SCHEME_HTTP.equalsIgnoreCase(uri.getScheme())) &&
            isZalneVanHost(uri.getHost());
    }
}
