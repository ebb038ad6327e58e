/*
 * Stores the chosen location, a recent-locations history, an all-locations flag and a
 * permission-denied flag in shared preferences; the location and the history are saved as Gson
 * JSON. Saving a location through setLocationPreference also moves it to the front of the history,
 * which is capped at ten entries. On reading, a default location is used when nothing usable is
 * stored, and this also turns the all-locations flag on. When the stored point reads as 0,0, the
 * reader tries to recover coordinates saved under other key names.
 */
package com.zalnevan.location.preferences;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.reflect.TypeToken;
import com.zalnevan.core.PreferenceManager;
import com.zalnevan.core.ZalneVanGson;
import com.zalnevan.library.diagnostics.usecase.ErrorReporter;
import com.zalnevan.location.LocationInfo;
import com.zalnevan.location.models.LocationPreference;

import org.koin.java.KoinJavaComponent;

import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocationPreferenceManager  {

    private static final String PREFS_LOCATION = "location";
    private static final String PREFS_LOCATION_HISTORY = "location_history";
    private static final String PREFS_ALL_LOCATIONS = "all_locations";

    /**
     * Lazy, so PreferenceManager is resolved on the first getValue call; the ErrorReporter below
     * is resolved when the class loads.
     */
    private static Lazy<PreferenceManager> preferenceManager = KoinJavaComponent.inject(PreferenceManager.class);

    private static final String PREF_LOCATION_PERMISSION_ALWAYS_DENIED = "pref_location_permission_always_denied";

    private static ErrorReporter errorReporter = KoinJavaComponent.get(ErrorReporter.class);

    /**
     * Has a side effect: each fallback to the default location writes the all-locations flag as
     * true.
     */
    private static LocationPreference getDefaultLocation() {
        setAllLocationsEnabled(true);
        return new LocationPreference();
    }

    private static void addToLocationHistory(LocationPreference locationPreference) {
        List<LocationInfo> history = getLocationHistory();

        LocationInfo info = null;
        for (int i = 0; i < history.size(); i++) {
            LocationInfo listItem = history.get(i);
            // Search for a location by city name and country code.
            if (TextUtils.equals(locationPreference.getCityName(), listItem.city) &&
                    (locationPreference.getCountryCode().toString().equals(LocationPreference.US_COUNTRY_CODE) &&
                            locationPreference.getStateCode().equals(listItem.stateCode)
                            || !locationPreference.getCountryCode().toString().equals(LocationPreference.US_COUNTRY_CODE) &&
                            locationPreference.getCountry().equals(listItem.country))) {
                info = listItem;
                // Remove this instance from history
                history.remove(i);
                break;
            }
        }

        // With no match, a fresh entry copies the country, city, state and coordinates from the
        // preference.
        if (info == null) {
            info = new LocationInfo();
            info.countryCode = locationPreference.getCountryCode().toString();
            info.country = locationPreference.getCountry();
            info.city = locationPreference.getCityName();
            info.stateCode = locationPreference.getStateCode();
            info.latitude = locationPreference.getLatLng().latitude;
            info.longitude = locationPreference.getLatLng().longitude;
        }

        // Add LocationInfo to top of history
        history.add(0, info);

        // Remove oldest only if the size is greater than 10
        if (history.size() > 10) {
            // Example: 10 stored entries plus a new one make 11, and index 10, the oldest, is
            // dropped.
            history.remove(10);
        }

        SharedPreferences.Editor editor = preferenceManager.getValue().getSharedPrefs().edit();
        String written = ZalneVanGson.getInstance().toJson(history, new TypeToken<List<LocationInfo>>() {
        }.getType());
        editor.putString(PREFS_LOCATION_HISTORY, written);
        editor.commit();
    }

    public static List<LocationInfo> getLocationHistory() {
        SharedPreferences sharedPrefs = preferenceManager.getValue().getSharedPrefs();
        String historyString = sharedPrefs.getString(PREFS_LOCATION_HISTORY, "");
        List<LocationInfo> history;

        // A missing or blank string gives an empty history instead of a parse.
        if (TextUtils.isEmpty(historyString.trim())) {
            history = new ArrayList<>(); // Return empty list
        } else {
            history = ZalneVanGson.getInstance().fromJson(historyString, new TypeToken<List<LocationInfo>>() {
            }.getType());
        }

        return history;
    }

    public static boolean getLocationPermissionAlwaysDenied() {
        return preferenceManager.getValue().getSharedPrefs().getBoolean(PREF_LOCATION_PERMISSION_ALWAYS_DENIED, false);
    }

    public static LocationPreference getLocationPreference() {
        SharedPreferences sharedPrefs = preferenceManager.getValue().getSharedPrefs();
        String preference = sharedPrefs.getString(PREFS_LOCATION, "");

        LocationPreference locationPreference;
        // Falls back to the default when the stored string is blank, when it parses to null, or
        // when it has no country code.
        if (preference.trim().equals("") || ((locationPreference = ZalneVanGson.getInstance().fromJson(preference, LocationPreference.class)) == null)
                || (locationPreference.getCountryCode() == null)) {
            locationPreference = getDefaultLocation();
        }

        if(locationPreference == null) {
            errorReporter.logHandledException(new LocationPreferenceManagerError("locationListener/locationPreference == null"), null);
        }

        LatLng LAT_LNG_ZERO = new LatLng(0,0);
        // A point of exactly 0,0 is treated as unusable, and the raw JSON is read again to recover
        // it.
        if(locationPreference!= null && LAT_LNG_ZERO.equals(locationPreference.getLatLng())) {
            try {
                JSONObject coordinatesJsonObject = new JSONObject(preference).getJSONObject("mLatLng");
                if(coordinatesJsonObject != null) {
                    // When mLatLng has exactly two keys but neither is named latitude or
                    // longitude, the first key in names() order is read as latitude and the second
                    // as longitude. The repaired preference is then saved, which also pushes it to
                    // the history.
                    if(!coordinatesJsonObject.has("latitude") || !coordinatesJsonObject.has("longitude")) {
                        JSONArray array = coordinatesJsonObject.names();
                        if (array != null && array.length() == 2) {
                            locationPreference.setLatLng(new LatLng(coordinatesJsonObject.optDouble(array.getString(0)),
                                    coordinatesJsonObject.optDouble(array.getString(1))));
                            setLocationPreference(locationPreference);
                        }
                    }
                }
            } catch (JSONException e) {
            }

            // If the point is still 0,0, the stored value is deleted and the default location is
            // used instead.
            if(LAT_LNG_ZERO.equals(locationPreference.getLatLng())) {
                preferenceManager.getValue().getSharedPrefs().edit().remove(PREFS_LOCATION).commit();
                locationPreference = getDefaultLocation();
            }
            // Logged whenever the point was 0,0, whether or not it was recovered.
            errorReporter.logHandledException(new LocationPreferenceManagerError("locationListener/locationPreference is 0,0"), null);
        }

        return locationPreference;
    }

    public static boolean isAllLocationsEnabled() {
        // Reads false when the flag has never been written.
        return preferenceManager.getValue().getSharedPrefs().getBoolean(PREFS_ALL_LOCATIONS, false);
    }

    public static void setAllLocationsEnabled(boolean allLocationsEnabled) {
        SharedPreferences.Editor editor = preferenceManager.getValue().getSharedPrefs().edit();
        editor.putBoolean(PREFS_ALL_LOCATIONS, allLocationsEnabled);
        editor.commit();
    }

    public static void setLocationPermissionAlwaysDenied(boolean alwaysDenied) {
        preferenceManager.getValue().getSharedPrefs().edit().putBoolean(PREF_LOCATION_PERMISSION_ALWAYS_DENIED, alwaysDenied).commit();
    }

    public static void setLocationPreference(LocationPreference preference) {
        SharedPreferences.Editor editor = preferenceManager.getValue().getSharedPrefs().edit();
        String written = ZalneVanGson.getInstance().toJson(preference, LocationPreference.class);
        editor.putString(PREFS_LOCATION, written);
        editor.commit();

        // Every save, including the coordinate repair in getLocationPreference, moves the location
        // to the front of the history.
        addToLocationHistory(preference);

    }
    private static class LocationPreferenceManagerError extends Exception {
        LocationPreferenceManagerError(String message) {
            super("LocationPreferenceManagerError happened. Message = " + message);
        }
    }
}
