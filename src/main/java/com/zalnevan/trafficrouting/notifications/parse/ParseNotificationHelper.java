package com.zalnevan.trafficrouting.notifications.parse;

import android.os.Bundle;

import com.zalnevan.architecture.ZalneVanActivity;
import com.zalnevan.home.HomeNavigationManager;
import com.zalnevan.search.results.DeepLinkSearchResultsFragment;

/**
 * This class used to handle parse push notification.
 */
public class ParseNotificationHelper {

    /**
     * Set to true by ParseMessageProcessor.createNotificationIntent to mark geo-targeted intents.
     */
    public static final String KEY_NOTIFICATION_FOR_GEO = "PARSE_NOTIFICATION_FOR_GEO";

    /**
     * Handle parse push notification which is for geo.
     */
    public static void handleParseNotificationForGeo(Bundle parseBundle, ZalneVanActivity activity) {
        // "Geo_ID" is written by ParseMessageProcessor.createNotificationIntent; a non-String
        // value would fail this cast.
        String geoID = (String) parseBundle.get("Geo_ID");
        DeepLinkSearchResultsFragment homeContentFragment = DeepLinkSearchResultsFragment.newInstance("geoId", geoID);
        HomeNavigationManager.openContent(activity, homeContentFragment);
    }
}
