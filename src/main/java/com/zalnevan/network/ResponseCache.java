/*
 * Caches one response object per class in SharedPreferences as Gson JSON, keyed by the class's
 * canonical name. storeResponse, retrieveResponse and clearResponse all share that key, so a later
 * store replaces the earlier one. Reads return null when nothing is stored.
 */
package com.zalnevan.network;

import android.content.SharedPreferences;

import org.koin.java.KoinJavaComponent;

import com.zalnevan.core.PreferenceManager;
import com.zalnevan.core.ZalneVanGson;

import kotlin.Lazy;

public final class ResponseCache {


    /**
     * Koin resolves PreferenceManager on the first getValue(), so the container must be started
     * before any cache method runs.
     */
    private static Lazy<PreferenceManager> preferenceManager = KoinJavaComponent.inject(PreferenceManager.class);

    public static <T> T retrieveResponse(Class<T> clazz){
        SharedPreferences prefs = preferenceManager.getValue().getSharedPrefs();
        // Reads the same key that storeResponse writes; a missing entry gives null, and then no
        // parsing happens.
        String json = prefs.getString(clazz.getCanonicalName(), null);
        if (json != null){
            return ZalneVanGson.getInstance().fromJson(json, clazz);
        }else {
            return null;
        }
    }

    public static void storeResponse(Object response){
        String json = ZalneVanGson.getInstance().toJson(response);
        SharedPreferences.Editor prefsEditor = preferenceManager.getValue().getSharedPrefs().edit();
        // Keyed by the runtime class, so a subclass instance is stored under the subclass name and
        // not under its parent's name.
        prefsEditor.putString(response.getClass().getCanonicalName(), json);
        // apply() commits to memory at once and writes to disk in the background; no success
        // result is returned.
        prefsEditor.apply();
    }

    public static void clearResponse(Class<?> clazz) {
        SharedPreferences.Editor editor = preferenceManager.getValue().getSharedPrefs().edit();
        // A null value passed to putString removes the key, so a later retrieveResponse returns
        // null.
        editor.putString(clazz.getCanonicalName(), null);
        editor.apply();
    }
}
