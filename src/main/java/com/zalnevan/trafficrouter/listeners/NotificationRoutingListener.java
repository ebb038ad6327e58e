package com.zalnevan.trafficrouter.listeners;

import android.content.Context;
import android.os.Bundle;

import com.zalnevan.architecture.ZalneVanActivity;
import com.zalnevan.trafficrouter.RoutingPreferenceManager;

/**
 * A tool needed for route calls to routing notifications.
 * We can override this to support different types of routing.
 */
public abstract class NotificationRoutingListener {

    /**
     * Points to the highest Notification Value, before it resets to the base value
     */
    private static final int NOTIFICATION_ID_UPPER_BOUND = 10000;
    public static final String KEY_GCID_PARSE = "GCID_PARSE";
    public static final String KEY_EVENT = "Event";
    public static final String KEY_LISTING_ID = "listingId";
    public static final String KEY_GEO_ID = "Geo_ID";
    public static final String KEY_ORDER_ID = "orderId";

    /**
     * Returns the current sequential Notification ID and stores the next one
     *
     * @return the notification id to use
     */
    public static int getNotificationId() {
        int incrementId = RoutingPreferenceManager.getFCMNotificationId();
        if (incrementId == NOTIFICATION_ID_UPPER_BOUND)
            RoutingPreferenceManager.setFCMNotificationId(1);
        else
            RoutingPreferenceManager.setFCMNotificationId(incrementId + 1);
        return incrementId;
    }

    /**
     * Handles a notification .
     * @return true if notification handled
     */
    public abstract boolean handleNotification(Bundle data, Context context, ZalneVanActivity zalneVanActivity);


}
