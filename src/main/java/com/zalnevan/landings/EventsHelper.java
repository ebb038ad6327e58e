/*
 * Marks each event in a list as favorited or not by comparing its id with the ids of the stored
 * favorite follows.
 */
package com.zalnevan.landings;

import android.text.TextUtils;

import com.zalnevan.core.models.Event;
import com.zalnevan.core.models.favorites.Follow;
import com.zalnevan.favorites.FavoritesPrefs;

import java.util.List;
import java.util.Set;

public class EventsHelper {
    public static void markFavoriteStatus(List<Event> events) {
        Set<Follow> favoriteEvents = FavoritesPrefs.getFavoriteEvents();

        // With no stored favorites, every event keeps the flag it already had.
        if (favoriteEvents == null)
            return;

        for (Event followedEvent : events) {
            if (followedEvent == null)
                continue;
            boolean isFavorite = false;

            for (Follow favoriteEvent : favoriteEvents) {
                // TextUtils.equals handles null, and it also counts two null ids as a match.
                if (TextUtils.equals(favoriteEvent.getId(), followedEvent.getId())) {
                    isFavorite = true;
                    break;
                }
            }

            // Sets false as well as true, so a flag left over from an earlier check is cleared.
            followedEvent.setIsFavorited(isFavorite);
        }
    }
}
