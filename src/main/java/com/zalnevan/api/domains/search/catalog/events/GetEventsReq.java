package com.zalnevan.api.domains.search.catalog.events;

import com.zalnevan.network.ZalneVanRequest;

/**
 * Headers for the event search. The catalog search needs only the app token; the BFN search is
 * signed with Hawk credentials instead.
 */
public class GetEventsReq extends ZalneVanRequest {

    public GetEventsReq() {
        this(false);
    }

    public GetEventsReq(boolean useBfnApi) {
        requires_user_token = false;
        requires_app_token = !useBfnApi;
        requires_hawk_credentials = useBfnApi;
    }
}
