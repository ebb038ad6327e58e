/*
 * Sets up the request that fetches venue configurations by id: it sends a form-URL-encoded content
 * type and needs no user token.
 */
package com.zalnevan.inventory.api;

import com.zalnevan.core.models.DataType;
import com.zalnevan.network.ZalneVanRequest;

public class GetVenueConfigByIdReq extends ZalneVanRequest {
    public GetVenueConfigByIdReq() {
        this.header_content_type = DataType.FORM_URL_ENCODED.getType();
        this.requires_user_token = false;
    }
}
