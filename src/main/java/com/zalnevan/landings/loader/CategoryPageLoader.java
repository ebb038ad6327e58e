/*
 * Requests one page of events in a category by building a SearchEventsRequest from the paging
 * values and source ids, sending it through searchEventsByCategoryOrGroupingId, and passing the
 * events or a failure to the callback. Distance is not used.
 */
package com.zalnevan.landings.loader;

import com.zalnevan.api.domains.search.catalog.events.GetEventsResp;
import com.zalnevan.api.domains.search.catalog.events.SearchCatalogEventServices;
import com.zalnevan.api.domains.search.catalog.events.SearchEventsRequest;
import com.zalnevan.architecture.ZalneVanActivity;
import com.zalnevan.network.retrofit.SHApiErrorResponse;
import com.zalnevan.network.retrofit.SHApiResponseListener;

import java.util.List;

public class CategoryPageLoader extends PageLoader {

    public CategoryPageLoader(int loaderNameRes) {
        super(loaderNameRes);
    }

    @Override
    public void loadMore(ZalneVanActivity activity, String id, int start, int limit, float distance, List<String> sourceIds, final Callback eventsLoadedCallback) {
        // The request is built before the call, so a bad id fails synchronously: Integer.valueOf
        // throws NumberFormatException for "abc" or null, and no request is sent. An id of "42"
        // becomes category 42, and the raw id string is also passed on as the third argument.
        SearchCatalogEventServices.searchEventsByCategoryOrGroupingId(activity,
                new SearchEventsRequest.Builder()
                        .limit(limit)
                        .sortPreference("eventDateLocal asc,distance asc")
                        .groupingEvents(true)
                        .start(start)
                        .categoryId(Integer.valueOf(id))
                        .sourceIds(sourceIds)
                        .build(),
                id, new SHApiResponseListener<GetEventsResp>() {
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
