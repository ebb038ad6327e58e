/*
 * Request settings for location lookups: form-url-encoded content type, no user token required.
 */
package com.zalnevan.location.api;

import com.zalnevan.core.models.DataType;
import com.zalnevan.network.ZalneVanRequest;

public class GetLocationReq extends ZalneVanRequest {

    public GetLocationReq() {
        header_content_type = DataType.FORM_URL_ENCODED.getType();
        requires_user_token = false;
    }
}
