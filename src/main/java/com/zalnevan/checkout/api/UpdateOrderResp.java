package com.zalnevan.checkout.api;

/**
 * The answer to an order update: the id of the order that was changed.
 */
public class UpdateOrderResp {
    private String orderId;

    public String getOrderId() {
        return orderId;
    }
}
