/*
 * Fetches one page of events for a performer id through
 * SearchCatalogEventServices.getEventsByPerformer and hands the outcome to a PageLoader.Callback.
 * The distance argument is accepted only to match the shared signature and is not used here.
 */
package com.zalnevan.landings.loader;

import com.zalnevan.api.domains.search.catalog.events.GetEventsResp;
import com.zalnevan.api.domains.search.catalog.events.SearchCatalogEventServices;
import com.zalnevan.architecture.ZalneVanActivity;
import com.zalnevan.network.retrofit.SHApiErrorResponse;
import com.zalnevan.network.retrofit.SHApiResponseListener;

import java.util.List;

public class AllLocationsPageLoader extends PageLoader {

    public AllLocationsPageLoader(int loaderNameRes) {
        super(loaderNameRes);
    }

    @Override
    public void loadMore(ZalneVanActivity activity, String id, final int start, final int limit, final float distance, final List<String> sourceIds, final Callback eventsLoadedCallback) {
        // A successful response passes its event list straight to the callback, while any failure
        // becomes onLoadFailure and the error details are dropped.
        SearchCatalogEventServices.getEventsByPerformer(activity, id, start, limit, sourceIds, new SHApiResponseListener<GetEventsResp>() {

            @Override
            public void onSuccess(GetEventsResp getEventsResp) {
                eventsLoadedCallback.onEventsLoaded(getEventsResp.getEvents());
            }

            @Override
            public void onFailure(SHApiErrorResponse errorResponse) {
                eventsLoadedCallback.onLoadFailure();
            }
        });
    }
}
