/*
 * Reads and writes the configuration revision string in the shared preferences of a
 * PreferenceManager, which Koin resolves lazily on first use. A read returns null until a revision
 * has been saved.
 */
package com.zalnevan.architecture;

import org.koin.java.KoinJavaComponent;

import com.zalnevan.core.PreferenceManager;

import kotlin.Lazy;

public class ArchitecturePreferenceManager {

    private static final String PREF_CONFIGURATION_REVISION = "pref_configuration_revision";

    private static Lazy<PreferenceManager> preferenceManager = KoinJavaComponent.inject(PreferenceManager.class);

    public static String getLocalConfigurationRevision() {
        return preferenceManager.getValue().getSharedPrefs().getString(PREF_CONFIGURATION_REVISION, null);
    }

    public static void saveLocalConfigurationRevision(String localConfigurationRevision) {
        // apply() writes to memory at once and to disk in the background, so a read right after
        // this sees the new value.
        preferenceManager.getValue().getSharedPrefs().edit()
                .putString(PREF_CONFIGURATION_REVISION, localConfigurationRevision).apply();
    }
}
