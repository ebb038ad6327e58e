package com.zalnevan.checkout.api;

/**
 * API Response model to place order.
 */
public class PlaceOrderResp {
    /**
     * No setter or constructor here assigns this. It only gets a value when the response is
     * deserialized.
     */
    private String orderId;

    public String getOrderId() {
        return orderId;
    }


}
