/*
 * Sets up a request with a UTF-8 form-encoded content type and an empty accept value, needing
 * neither a user token nor an app token.
 */
package com.zalnevan.payments.api;

import com.zalnevan.core.models.DataType;
import com.zalnevan.network.ZalneVanRequest;

public class CreatePayMetricTokenReq extends ZalneVanRequest {

    public CreatePayMetricTokenReq(){
        header_content_type = DataType.FORM_URL_ENCODED.getType() + "; charset=UTF-8";
        accept = "";
        requires_user_token = false;
        requires_app_token = false;
    }

}
