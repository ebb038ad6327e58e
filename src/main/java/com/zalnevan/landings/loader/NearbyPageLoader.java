/*
 * Loads a page of an artist's events near the user's saved location by calling
 * getNearbyArtistEvents with that location, the distance value and the paging arguments. It then
 * passes the events or a failure to the callback.
 */
package com.zalnevan.landings.loader;

import com.zalnevan.api.domains.search.catalog.events.GetEventsResp;
import com.zalnevan.api.domains.search.catalog.events.SearchCatalogEventServices;
import com.zalnevan.architecture.ZalneVanActivity;
import com.zalnevan.location.preferences.LocationPreferenceManager;
import com.zalnevan.network.retrofit.SHApiErrorResponse;
import com.zalnevan.network.retrofit.SHApiResponseListener;

import java.util.List;

public class NearbyPageLoader extends PageLoader {

    public NearbyPageLoader(int loaderNameRes) {
        super(loaderNameRes);
    }

    @Override
    public void loadMore(ZalneVanActivity activity, String id, final int start, final int limit, final float distance, final List<String> sourceIds, final Callback callback) {
        // The location is read from LocationPreferenceManager each time loadMore runs rather than
        // being passed in. If the saved location changes between pages, later pages are requested
        // for the new location.
        SearchCatalogEventServices.getNearbyArtistEvents(activity, id, LocationPreferenceManager.getLocationPreference().getLatLng(), start, limit, distance, sourceIds, new SHApiResponseListener<GetEventsResp>() {
            @Override
            public void onSuccess(GetEventsResp getEventsResp) {
                callback.onEventsLoaded(getEventsResp.getEvents());
            }

            @Override
            public void onFailure(SHApiErrorResponse errorResponse) {
                callback.onLoadFailure();
            }
        });
    }
}
