/*
 * Keeps two boolean flags in the shared preferences reached through the injected
 * PreferenceManager, with a static getter and setter for each. A flag that was never written reads
 * as false. The setters use apply, so a new value can be read back at once while the disk write
 * happens in the background.
 */
package com.zalnevan.sell.util;

import com.zalnevan.core.PreferenceManager;

import org.koin.java.KoinJavaComponent;

import kotlin.Lazy;

/**
 * Remembers whether the seller chose "don't ask again" for the storage and camera permissions
 * the sell flows ask for.
 */
public class SellPreferenceManager {

    /**
     * These are the storage keys. If one is renamed, the old stored flag is left behind and the
     * getter falls back to false.
     */
    private static final String PREF_SD_CARD_PERMISSION_ALWAYS_DENIED = "pref_sd_card_permission_always_denied";
    private static final String PREF_CAMERA_PERMISSION_ALWAYS_DENIED = "pref_camera_permission_always_denied";

    /**
     * Koin resolves this on the first getValue call, not when the class loads, so Koin must be
     * started before any getter or setter runs.
     */
    private static final Lazy<PreferenceManager> preferenceManager = KoinJavaComponent.inject(PreferenceManager.class);

    public static boolean getSDCardPermissionAlwaysDenied() {
        return preferenceManager.getValue().getSharedPrefs().getBoolean(PREF_SD_CARD_PERMISSION_ALWAYS_DENIED, false);
    }

    public static void setSDCardPermissionAlwaysDenied(boolean alwaysDenied) {
        preferenceManager.getValue().getSharedPrefs().edit().putBoolean(PREF_SD_CARD_PERMISSION_ALWAYS_DENIED, alwaysDenied).apply();
    }

    public static boolean getCameraPermissionAlwaysDenied() {
        return preferenceManager.getValue().getSharedPrefs().getBoolean(PREF_CAMERA_PERMISSION_ALWAYS_DENIED, false);
    }

    public static void setCameraPermissionAlwaysDenied(boolean alwaysDenied) {
        preferenceManager.getValue().getSharedPrefs().edit().putBoolean(PREF_CAMERA_PERMISSION_ALWAYS_DENIED, alwaysDenied).apply();
    }
}
