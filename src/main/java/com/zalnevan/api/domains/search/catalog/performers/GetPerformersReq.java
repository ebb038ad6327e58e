package com.zalnevan.api.domains.search.catalog.performers;

import com.zalnevan.network.ZalneVanRequest;

/**
 * Headers for the catalog performer search: the app token only.
 */
public class GetPerformersReq extends ZalneVanRequest {

    public GetPerformersReq() {
        requires_user_token = false;
        requires_app_token = true;
    }
}
