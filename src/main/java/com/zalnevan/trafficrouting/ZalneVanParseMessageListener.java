/*
 * Implements ParseMessageListener for the app, tying incoming push messages to stored preferences
 * and local broadcasts. The PreferenceManager given at construction answers whether push is
 * enabled and records that a user received a notification. A received message is passed to the
 * shared ParseMessageProcessor, which decides whether to show it in the app.
 */
package com.zalnevan.trafficrouting;

import android.content.Context;
import android.content.Intent;

import com.zalnevan.accountentry.profile.User;
import com.zalnevan.core.PreferenceManager;
import com.zalnevan.trafficrouter.listeners.ParseMessageListener;
import com.zalnevan.trafficrouting.notifications.parse.ParseMessageProcessor;

import java.util.Map;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class ZalneVanParseMessageListener implements ParseMessageListener {

    private final PreferenceManager mPreferenceManager;

    public ZalneVanParseMessageListener(PreferenceManager preferenceManager) {
        mPreferenceManager = preferenceManager;
    }

    @Override
    public boolean areNotificationsEnabled(Context context) {
        // The enabled flag comes only from the stored push-notification preference.
        return mPreferenceManager.getPushNotificationPref(context);
    }

    @Override
    public void onMessageReceived(Context context, Map<String, String> details) {
        ParseMessageProcessor parseMessageProcessor =
                ParseMessageProcessor.getInstance();

        parseMessageProcessor.showInAppNotificationIfNeeded(context, details);
    }

    @Override
    public void userGotNotification(Context context, boolean gotNotification) {
        // The flag is stored only for a logged-in user; guests skip it, but the broadcast below is
        // still sent.
        if (User.getInstance().isLoggedIn()) {
            mPreferenceManager.setUserGotNotification(gotNotification);
        }

        // Listeners in the same process registered for the "gotNotification" action are told,
        // through a local broadcast, whenever this runs, whatever the value of gotNotification.
        Intent intent = new Intent("gotNotification");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

}
