/*
 * Mirrors CategoryPageLoader but filters the search by grouping id instead of category id. It
 * builds a SearchEventsRequest from the paging values and source ids, sends it through
 * searchEventsByCategoryOrGroupingId, and passes the events or a failure to the callback. Distance
 * is not used.
 */
package com.zalnevan.landings.loader;

import com.zalnevan.api.domains.search.catalog.events.GetEventsResp;
import com.zalnevan.api.domains.search.catalog.events.SearchCatalogEventServices;
import com.zalnevan.api.domains.search.catalog.events.SearchEventsRequest;
import com.zalnevan.architecture.ZalneVanActivity;
import com.zalnevan.network.retrofit.SHApiErrorResponse;
import com.zalnevan.network.retrofit.SHApiResponseListener;

import java.util.List;

public class GroupingPageLoader extends PageLoader {

    public GroupingPageLoader(int loaderNameRes) {
        super(loaderNameRes);
    }

    @Override
    public void loadMore(ZalneVanActivity activity, String id, int start, int limit, float distance, List<String> sourceIds, final Callback eventsLoadedCallback) {
        SearchCatalogEventServices.searchEventsByCategoryOrGroupingId(activity, new SearchEventsRequest.Builder()
                .limit(limit)
                .sortPreference("eventDateLocal asc,distance asc")
                .groupingEvents(true)
                .start(start)
                .groupingId(Integer.valueOf(id))
                .sourceIds(sourceIds)
                .build(), id, new SHApiResponseListener<GetEventsResp>() {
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
