/*
 * Carries the order status and sale id returned by a seller confirmation upload.
 */
package com.zalnevan.sell.api;

public class SellerConfirmationResp {

    private String orderStatus;
    private String saleId;

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getSaleId() {
        return saleId;
    }
}
