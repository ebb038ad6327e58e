package com.zalnevan.trafficrouter;

import com.zalnevan.core.PreferenceManager;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

/**
 * Preferences used by the traffic router.
 */

public class RoutingPreferenceManager {

    private static final String TAG = RoutingPreferenceManager.class.getSimpleName();

    private static final String FCM_NOTIFICATION_ID = "FCM_NOTIFICATION_ID";

    private static Lazy<PreferenceManager> preferenceManager = KoinJavaComponent.inject(PreferenceManager.class);

    /**
     * Retrieve the notification id
     *
     * @return notification id
     */
    public static int getFCMNotificationId() {
        return preferenceManager.getValue().getSharedPrefs().getInt(FCM_NOTIFICATION_ID, 1);
    }

    /**
     * Set the notification id
     *
     * @param id notification id
     */
    public static void setFCMNotificationId(int id) {
        preferenceManager.getValue().getSharedPrefs().edit().putInt(FCM_NOTIFICATION_ID, id).commit();
    }

}
