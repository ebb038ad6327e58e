/*
 * Request body for updating an order's buyer contact, carrying the contact GUID and setting the
 * inherited check_guest_token flag.
 */
package com.zalnevan.orders.api;

import com.zalnevan.network.request.BasicHawkRequest;

public class UpdateOrderWithLocalAddressContactReq extends BasicHawkRequest {
    private String buyerContactGuid;

    public UpdateOrderWithLocalAddressContactReq(String guidOfLocalAddressContact) {
        buyerContactGuid = guidOfLocalAddressContact;
        check_guest_token = true;
    }
}
