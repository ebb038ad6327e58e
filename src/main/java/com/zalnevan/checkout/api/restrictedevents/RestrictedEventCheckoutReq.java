/*
 * Body for the member checkout POST. It carries the event ID, past buyer ID and cart order ID, all
 * set once in the constructor, with no setters.
 */
package com.zalnevan.checkout.api.restrictedevents;

import com.zalnevan.network.ZalneVanRequest;

public class RestrictedEventCheckoutReq extends ZalneVanRequest {

    private String eventID;
    private String pastBuyerId;
    private String cartOrderId;

    public RestrictedEventCheckoutReq(String eventID, String pastBuyerId, String cartOrderId) {
        this.eventID = eventID;
        this.pastBuyerId = pastBuyerId;
        this.cartOrderId = cartOrderId;
    }
}
