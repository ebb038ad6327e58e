/*
 * Reads and writes one boolean in the shared preferences from PreferenceManager, and lets callers
 * watch that store for changes.
 */
package com.zalnevan.pricealerts.persistentdata;

import android.content.SharedPreferences;

import com.zalnevan.core.PreferenceManager;

import org.koin.java.KoinJavaComponent;

import kotlin.Lazy;

/**
 * Whether the user wants price alert notifications, kept in the app's shared preferences. It is on
 * until the user turns it off in the settings.
 */
public class PriceAlertsPrefs {

	/**
	 * Resolved through Koin on first getValue, not when the class loads.
	 */
	private static Lazy<PreferenceManager> preferenceManager = KoinJavaComponent.inject(PreferenceManager.class);

	private static final String PREF_PRICE_ALERTS_NOTIFICATIONS = "price_alerts_notifications";

	/**
	 * Change listeners get every key in the store, so they compare against this one.
	 */
	public static String getPriceAlertPrefString() {
		return PREF_PRICE_ALERTS_NOTIFICATIONS;
	}

	public static boolean getPriceAlertsNotificationsPref() {
		return preferenceManager.getValue().getSharedPrefs().getBoolean(PREF_PRICE_ALERTS_NOTIFICATIONS, true);
	}

	public static void setPriceAlertsNotificationsPref(boolean enabled) {
		// apply updates the in-memory value at once and writes to disk in the background.
		preferenceManager.getValue().getSharedPrefs().edit().putBoolean(PREF_PRICE_ALERTS_NOTIFICATIONS, enabled).apply();
	}

	/**
	 * SharedPreferences holds listeners weakly, so the caller must keep its own reference for
	 * callbacks to keep coming.
	 */
	public static void registerOnNotificationsChangedListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
		preferenceManager.getValue().getSharedPrefs().registerOnSharedPreferenceChangeListener(listener);
	}

	public static void unregisterOnNotificationsChangedListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
		preferenceManager.getValue().getSharedPrefs().unregisterOnSharedPreferenceChangeListener(listener);
	}
}
