/*
 * Keeps favorites settings in the shared preferences of an injected PreferenceManager: three "with
 * events only" flags, a changed flag, a local-only flag, and the favorites list stored as one JSON
 * string. Every list operation reads the whole string, parses it into a Set of Follow, changes it
 * in memory and writes the whole string back. The filtered getters and isFavorited all read
 * through getFavorites. No state is held here besides the lazily resolved PreferenceManager.
 */
package com.zalnevan.favorites;

import android.content.SharedPreferences;
import android.text.TextUtils;

import org.koin.java.KoinJavaComponent;

import com.google.gson.reflect.TypeToken;
import com.zalnevan.core.PreferenceManager;
import com.zalnevan.core.ZalneVanGson;
import com.zalnevan.core.models.favorites.Follow;
import com.zalnevan.core.models.favorites.FollowEnum;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import kotlin.Lazy;

public class FavoritesPrefs {

    /**
     * Preference keys. Each boolean read here defaults to false when the key has never been
     * written.
     */
    private static final String PREF_FAVORITE_TEAMS_EVENTS_ONLY = "fav_teams_events_only";
    private static final String PREF_FAVORITE_ARTISTS_EVENTS_ONLY = "fav_artists_events_only";
    private static final String PREF_FAVORITE_VENUES_EVENTS_ONLY = "fav_venues_events_only";
    private static final String FAVORITE_EVENT_CHANGED = "favorite_event_changed";
    private static final String PREFS_FAVORITES_LIST = "favorites_list";
    private static final String IS_FAVORITES_LOCAL_ONLY = "is_favorites_local_only";

    /**
     * Resolved from Koin on the first getValue() call, so Koin must be started before any method
     * here runs.
     */
    private static Lazy<PreferenceManager> preferenceManager =
            KoinJavaComponent.inject(PreferenceManager.class);

    public static void setFavoriteTeamsWithEventsOnly(boolean value) {
        preferenceManager.getValue().getSharedPrefs().edit().putBoolean(PREF_FAVORITE_TEAMS_EVENTS_ONLY, value).apply();
    }

    public static boolean getFavoriteTeamsWithEventsOnly() {
        return preferenceManager.getValue().getSharedPrefs().getBoolean(PREF_FAVORITE_TEAMS_EVENTS_ONLY, false);
    }

    public static void setFavoriteArtistsWithEventsOnly(boolean value) {
        preferenceManager.getValue().getSharedPrefs().edit().putBoolean(PREF_FAVORITE_ARTISTS_EVENTS_ONLY, value).apply();
    }

    public static boolean getFavoriteArtistsWithEventsOnly() {
        return preferenceManager.getValue().getSharedPrefs().getBoolean(PREF_FAVORITE_ARTISTS_EVENTS_ONLY, false);
    }

    public static void setFavoriteVenuesWithEventsOnly(boolean value) {
        preferenceManager.getValue().getSharedPrefs().edit().putBoolean(PREF_FAVORITE_VENUES_EVENTS_ONLY, value).apply();
    }

    public static boolean getFavoriteVenuesWithEventsOnly() {
        return preferenceManager.getValue().getSharedPrefs().getBoolean(PREF_FAVORITE_VENUES_EVENTS_ONLY, false);
    }

    public static void setFavoriteChanged(boolean value) {
        // Uses commit rather than apply, so the write reaches disk before this method returns
        // instead of in the background.
        preferenceManager.getValue().getSharedPrefs().edit().putBoolean(FAVORITE_EVENT_CHANGED, value).commit();
    }

    public static boolean getFavoriteChanged() {
        return preferenceManager.getValue().getSharedPrefs().getBoolean(FAVORITE_EVENT_CHANGED, false);
    }

    public static boolean isFavoritesLocalOnly() {
        return preferenceManager.getValue().getSharedPrefs().getBoolean(IS_FAVORITES_LOCAL_ONLY, false);
    }

    public static void setIsFavoritesLocalOnly(boolean value) {
        preferenceManager.getValue().getSharedPrefs().edit().putBoolean(IS_FAVORITES_LOCAL_ONLY, value).apply();
    }

    /**
     * Replaces the whole stored list. The collection is serialized with the Set<Follow> type that
     * the readers parse back.
     */
    public static void setFavorites(Collection<Follow> favoritesList) {
        SharedPreferences.Editor editor = preferenceManager.getValue().getSharedPrefs().edit();
        editor.putString(PREFS_FAVORITES_LIST, ZalneVanGson.getInstance().toJson(favoritesList, new TypeToken<Set<Follow>>() {}.getType()));
        editor.apply();
    }

    /**
     * Wraps the single item in a one-element list and hands it to the collection overload.
     */
    public static void addToFavorites(Follow favorite) {
        Collection<Follow> toAdd = new ArrayList<>();
        toAdd.add(favorite);
        addToFavorites(toAdd);
    }

    public static void addToFavorites(Collection<Follow> favoritesList) {

        String favoritesStr = preferenceManager.getValue().getSharedPrefs().getString(PREFS_FAVORITES_LIST, "");
        Set<Follow> favorites = ZalneVanGson.getInstance().fromJson(favoritesStr, new TypeToken<Set<Follow>>(){}.getType());

        // Covers a null parse result, such as when nothing has been stored under the key yet.
        if (favorites == null) {
            favorites = new HashSet<>();
        }

        // addAll returns false when the set did not change, and then nothing is written. For
        // example, adding one item already stored leaves preferences untouched.
        if (favorites.addAll(favoritesList)) {
            String newFavoritesStr = ZalneVanGson.getInstance().toJson(favorites);
            SharedPreferences.Editor editor = preferenceManager.getValue().getSharedPrefs().edit();
            editor.putString(PREFS_FAVORITES_LIST, newFavoritesStr);
            editor.apply(); }

    }

    public static void removeFromFavorites(Follow toRemove) {
        String favoritesStr = preferenceManager.getValue().getSharedPrefs().getString(PREFS_FAVORITES_LIST, "");
        Set<Follow> favorites = ZalneVanGson.getInstance().fromJson(favoritesStr, new TypeToken<Set<Follow>>(){}.getType());

        if (favorites == null) {
            favorites = new HashSet<>();
        }

        // Matches on id and type rather than on Follow equality, so a Follow with the same id and
        // type but other differing fields still removes the stored one.
        for(Follow favorite : favorites) {
            if (toRemove.getId().equals(favorite.getId()) && toRemove.getType() == favorite.getType()) {
                favorites.remove(favorite);
                String newFavoritesStr = ZalneVanGson.getInstance().toJson(favorites);
                SharedPreferences.Editor editor = preferenceManager.getValue().getSharedPrefs().edit();
                editor.putString(PREFS_FAVORITES_LIST, newFavoritesStr);
                // The break right after remove is required, since advancing the iterator after
                // changing the set would throw ConcurrentModificationException. Only the first
                // match is removed, and when none matches nothing is written.
                editor.apply(); break;
            }
        }
    }

    /**
     *
     * @return A set of {@link Follow}
     */
    public static Set<Follow> getFavorites() {
        // Each call parses the stored JSON anew and returns a fresh set. Changing that set does
        // not touch storage until it is passed to setFavorites.
        String favoritesStr = preferenceManager.getValue().getSharedPrefs().getString(PREFS_FAVORITES_LIST, "");
        Set<Follow> favorites = ZalneVanGson.getInstance().fromJson(favoritesStr, new TypeToken<Set<Follow>>(){}.getType());

        if (favorites == null) {
            favorites = new HashSet<>();
        }

        return favorites;
    }

    /**
     *
     * @param id the id of the entity to look for
     * @param type the type of the entity to look for
     * @return true if a favorite with this id and type is stored, false otherwise
     */
    public static boolean isFavorited(String id, FollowEnum.EntityType type) {
        // TextUtils.isEmpty treats null and "" alike, so both return false before the list is
        // read.
        if (TextUtils.isEmpty(id)) {
            return false;
        }

        // Linear scan over a freshly parsed set, so each call costs one full read and parse of the
        // stored list.
        for (Follow follow : getFavorites()) {
            boolean idsEqual = follow.getId().equals(String.valueOf(id));
            boolean typesEqual = follow.getType() == type;
            if (idsEqual && typesEqual) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same filtering as getFavoriteEvents and getFavoritePerformers, differing only in the
     * EntityType compared.
     */
    public static Set<Follow> getFavoriteVenues() {
        Set<Follow> favorites = getFavorites();
        Set<Follow> venues = new HashSet<>();
        for (Follow follow : favorites) {
            if (follow.getType() == FollowEnum.EntityType.VENUE) {
                venues.add(follow);
            }
        }
        return venues;
    }

    public static Set<Follow> getFavoriteEvents() {
        Set<Follow> favorites = getFavorites();
        Set<Follow> events = new HashSet<>();
        for (Follow follow : favorites) {
            if (follow.getType() == FollowEnum.EntityType.EVENT) {
                events.add(follow);
            }
        }
        return events;
    }

    public static Set<Follow> getFavoritePerformers() {
        Set<Follow> favorites = getFavorites();
        Set<Follow> events = new HashSet<>();
        for (Follow follow : favorites) {
            if (follow.getType() == FollowEnum.EntityType.PERFORMER) {
                events.add(follow);
            }
        }
        return events;
    }
}
