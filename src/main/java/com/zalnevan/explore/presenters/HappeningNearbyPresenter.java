/*
 * Sends venue and event searches for a nearby-events view and reports the results through
 * HappeningNearbyListener. Venue searches go through mGetVenueListener, which passes on only
 * venues that have events. A venue's event search goes through mGetEventsByVenueIdListener, which
 * rebuilds eventsList and subItemsList in step and hands both to the listener. The same two list
 * objects are passed on every success and cleared on the next one, so a receiver that keeps them
 * sees them change. Following and unfollowing go straight to FavoritesHelper with the current
 * user's guid.
 */
package com.zalnevan.explore.presenters;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.zalnevan.accountentry.profile.User;
import com.zalnevan.api.domains.search.catalog.events.GetEventsResp;
import com.zalnevan.api.domains.search.catalog.events.SearchCatalogEventServices;
import com.zalnevan.api.domains.search.catalog.venues.GetAllVenuesResp;
import com.zalnevan.api.domains.search.catalog.venues.SearchCatalogVenueServices;
import com.zalnevan.core.models.Event;
import com.zalnevan.core.models.Venue;
import com.zalnevan.explore.ExploreUtilities;
import com.zalnevan.explore.adapters.ExploreAdapterV2;
import com.zalnevan.explore.adapters.ExploreSubItem;
import com.zalnevan.explore.adapters.ExploreSubItemAdapter;
import com.zalnevan.explore.listeners.HappeningNearbyListener;
import com.zalnevan.favorites.FavoritesHelper;
import com.zalnevan.home.HomeItem;
import com.zalnevan.network.retrofit.SHApiErrorResponse;
import com.zalnevan.network.retrofit.SHApiResponseListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HappeningNearbyPresenter {

    private static final int DEFAULT_EVENT_LIMIT = 5;
    /**
     * Caps how many events one response can put into the lists, so a 40-event response keeps its
     * first 35.
     */
    private static final int MAX_EVENTS = 35;
    /**
     * Used with MAX_MILES to make a threshold in meters of about 402,335 (250 times 1609.34).
     */
    private static final double MILES_TO_METERS_FACTOR = 1609.34f;
    private static final float MAX_MILES = 250f;
    private final HappeningNearbyListener nearbyListener;
    private final List<ExploreSubItem<Event>> subItemsList = new ArrayList<>();
    private final List<Event> eventsList = new ArrayList<>();

    public HappeningNearbyPresenter(HappeningNearbyListener listener) {
        nearbyListener = listener;
    }

    public void followVenue(Venue venue) {
        // Sends a one-id list for the venue together with the guid from the User singleton.
        FavoritesHelper.followVenues(Arrays.asList(venue.getId()), User.getInstance().getUserGuid());
    }

    public void requestMoreVenues(double distanceFromLastRequest, Context context,
                                  LatLng latLng, double maxDistance) {
        // distanceFromLastRequest is compared against meters, so callers must pass meters. A value
        // of 400,000 searches again, while 410,000 shows the search button and sends no request.
        if (distanceFromLastRequest >= (MAX_MILES * MILES_TO_METERS_FACTOR)) {
            nearbyListener.showSearchButton();
        } else {
            searchForVenues(context, latLng, maxDistance);
        }
    }

    public void searchEventsInVenue(Context context, String venueId, List<String> eventStatuses) {
        SearchCatalogEventServices.getEventsByVenue(context, mGetEventsByVenueIdListener, venueId,
                0, DEFAULT_EVENT_LIMIT, true, eventStatuses);
    }

    public void searchForVenues(Context context, LatLng latLng, double radiusInMiles) {
        // Sends no keyword, and the response arrives in mGetVenueListener.
        SearchCatalogVenueServices.searchVenues(context, mGetVenueListener, null,
                latLng, radiusInMiles, true, true, "id,eventCount,name,location",
                0, true, true, 50, true);
    }

    /**
     * unfollow or remove the venue from SH
     */
    public void unfollowVenue(Venue venue) {
        FavoritesHelper.unfollowVenues(Arrays.asList(venue.getId()), User.getInstance()
                        .getUserGuid());
    }

    private final SHApiResponseListener<GetAllVenuesResp> mGetVenueListener =
            new SHApiResponseListener<GetAllVenuesResp>() {
                @Override
                public void onSuccess(GetAllVenuesResp getAllVenuesResp) {
                    List<Venue> venues = new ArrayList<>();
                    for (Venue venue : getAllVenuesResp.getVenues()) {
                        // Venues with an event count of zero or less are dropped. A new list is
                        // built each time, so the listener gets its own copy.
                        if (venue.getEventCount() > 0) {
                            venues.add(venue);
                        }
                    }

                    nearbyListener.startElements(venues);
                }

                @Override
                public void onFailure(SHApiErrorResponse shApiErrorResponse) {
                    nearbyListener.showErrorDialog();
                }
            };

    private final SHApiResponseListener<GetEventsResp> mGetEventsByVenueIdListener =
            new SHApiResponseListener<GetEventsResp>() {
                @Override
                public void onSuccess(GetEventsResp getEventsResp) {
                    // The progress dialog is hidden first, on both success and failure.
                    nearbyListener.hideProgressDialog();
                    // Cleared first so the lists hold only this response's events, not ones left
                    // from an earlier venue.
                    eventsList.clear();
                    subItemsList.clear();
                    int cnt = 0;

                    for (Event tempEvent : getEventsResp.getEvents()) {
                        ExploreSubItem<Event> subItem =
                                new ExploreSubItem<>(new ExploreAdapterV2.ExploreCategory(ExploreUtilities.CATEGORY_NEARBY_ID,
                                ExploreSubItemAdapter.VIEW_TYPE_EVENT,
                                HomeItem.VIEW_TYPE_PERFORMER_LIST));
                        subItem.setModel(tempEvent);

                        // Checked before adding, so at most MAX_EVENTS items are kept and the two
                        // lists stay aligned index by index.
                        if (cnt >= MAX_EVENTS) {
                            break;
                        }

                        subItemsList.add(subItem);
                        eventsList.add(tempEvent);
                        cnt++;
                    }

                    nearbyListener.showListOfEvents(eventsList, subItemsList);
                }

                @Override
                public void onFailure(SHApiErrorResponse shApiErrorResponse) {
                    // On failure the previous lists are left as they were and the listener is not
                    // asked to show anything new.
                    nearbyListener.hideProgressDialog();
                }
            };
}
