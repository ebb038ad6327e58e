/*
 * Sets up a ticket download request that sends an Accept header listing the PDF and HTML data
 * types, and that uses hawk credentials with a guest-token check instead of user or app tokens.
 */
package com.zalnevan.orders.api.request;

import android.content.ContentValues;

import com.zalnevan.core.models.DataType;
import com.zalnevan.network.ZalneVanRequest;

public class TicketsDownloadRequest extends ZalneVanRequest {

    public transient String accept = DataType.PDF.getType() + ", " + DataType.HTML.getType();


    public TicketsDownloadRequest() {
        super();
        requires_hawk_credentials = true;
        requires_user_token = false;
        requires_app_token = false;
        check_guest_token = true;

        extraHeaders = new ContentValues();
        extraHeaders.put("Accept", accept);

    }

}
