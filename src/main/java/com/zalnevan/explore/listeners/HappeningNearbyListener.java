/*
 * Callbacks a nearby-events screen implements so its logic can hand over venues and events, toggle
 * the search button, and show progress or error state.
 */
package com.zalnevan.explore.listeners;

import com.zalnevan.core.models.Event;
import com.zalnevan.core.models.Venue;
import com.zalnevan.explore.adapters.ExploreSubItem;

import java.util.List;

public interface HappeningNearbyListener {
    void startElements(List<Venue> venue);
    void showSearchButton();
    void hideSearchButton();
    void hideProgressDialog();
    void showListOfEvents(List<Event> events, List<ExploreSubItem<Event>> mListSubItems);
    void showErrorDialog();
}
