/*
 * Loads a page of a team's events through getEventsByTeam, adding the events type fixed at
 * construction, and passes the events or a failure to the callback.
 */
package com.zalnevan.landings.loader;

import com.zalnevan.api.domains.search.catalog.events.GetEventsResp;
import com.zalnevan.api.domains.search.catalog.events.SearchCatalogEventServices;
import com.zalnevan.architecture.ZalneVanActivity;
import com.zalnevan.network.retrofit.SHApiErrorResponse;
import com.zalnevan.network.retrofit.SHApiResponseListener;

import java.util.List;

public class TeamPageLoader extends PageLoader {
    /**
     * Sent unchanged with every request from this loader. TeamEventsType lists "home" and "away",
     * but the constructor accepts any string.
     */
    private final String mEventsType;

    public TeamPageLoader(int loaderNameRes, String eventsType) {
        super(loaderNameRes);
        mEventsType = eventsType;
    }

    @Override
    public void loadMore(ZalneVanActivity activity, String id, int start, int limit, float distance, List<String> sourceIds, final Callback eventsLoadedCallback) {
        // Distance is not part of the team request, and the server error details are dropped on
        // failure.
        SearchCatalogEventServices.getEventsByTeam(activity, id, start, limit, mEventsType, sourceIds, new SHApiResponseListener<GetEventsResp>() {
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
