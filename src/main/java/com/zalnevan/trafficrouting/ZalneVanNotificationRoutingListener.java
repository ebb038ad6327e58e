/*
 * Routes a tapped notification from its Bundle extras. A geo flag is checked first. After that,
 * exactly one id key is used, in the order event, listing, order. That id is built into a deep
 * link on DEEPLINK_BASE and passed to the injected IntentRoutingListener, whose answer is
 * returned. With none of these, the method starts HomeTabbedActivity and returns false.
 */
package com.zalnevan.trafficrouting;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.zalnevan.HomeTabbedActivity;
import com.zalnevan.architecture.ZalneVanActivity;
import com.zalnevan.trafficrouter.listeners.IntentRoutingListener;
import com.zalnevan.trafficrouter.listeners.NotificationRoutingListener;
import com.zalnevan.trafficrouting.notifications.parse.ParseNotificationHelper;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

/**
 * Routes a tapped notification: a geo-targeted push message opens the results for its geo id; an event,
 * listing or order notification opens that screen through the deep link it stands for; any other goes home.
 */
public class ZalneVanNotificationRoutingListener extends NotificationRoutingListener {

    private static final String DEEPLINK_BASE = "zalnevan://zalnevan.ie";

    /**
     * Koin's inject returns a Lazy, so the routing listener is resolved on the first getValue,
     * that is, only when a deep link is opened.
     */
    private final Lazy<IntentRoutingListener> intentRoutingListener = KoinJavaComponent.inject(IntentRoutingListener.class);

    @Override
    public boolean handleNotification(Bundle data, Context context, ZalneVanActivity zalneVanActivity) {
        if (data.getBoolean(ParseNotificationHelper.KEY_NOTIFICATION_FOR_GEO, false)) {
            ParseNotificationHelper.handleParseNotificationForGeo(data, zalneVanActivity);
            return true;
        }

        Uri deepLink = null;
        if (!TextUtils.isEmpty(data.getString(KEY_EVENT))) {
            deepLink = newDeepLink("eventId", data.getString(KEY_EVENT));
        } else if (!TextUtils.isEmpty(data.getString(KEY_LISTING_ID))) {
            deepLink = newDeepLink("listingId", data.getString(KEY_LISTING_ID));
        } else if (!TextUtils.isEmpty(data.getString(KEY_ORDER_ID))) {
            deepLink = newDeepLink("orderId", data.getString(KEY_ORDER_ID));
        }

        if (deepLink != null) {
            // fromClick is passed as true because this path always starts from a tapped
            // notification.
            return intentRoutingListener.getValue().openDeepLink(deepLink, zalneVanActivity, true);
        }

        zalneVanActivity.startActivity(new Intent(context, HomeTabbedActivity.class));
        // False is returned even though the home screen was started, because no specific target
        // was handled.
        return false;
    }

    private static Uri newDeepLink(String key, String value) {
        // appendQueryParameter percent-encodes the value, so an id containing reserved characters
        // stays a single parameter.
        return Uri.parse(DEEPLINK_BASE).buildUpon().appendQueryParameter(key, value).build();
    }
}
