package com.zalnevan.trafficrouter.listeners;

import android.content.Context;

import java.util.Map;

/**
 * A tool needed to hand push messages over to the app.
 */
public interface ParseMessageListener {

    /**
     * @return true if the user allows push notifications
     */
    boolean areNotificationsEnabled(Context context);

    /**
     * Handles the data of a push message.
     */
    void onMessageReceived(Context context, Map<String, String> details);

    /**
     * Tells the app a push message arrived.
     */
    void userGotNotification(Context context, boolean gotNotification);
}
