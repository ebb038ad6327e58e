/*
 * Request body for the courier-info POST, carrying one sale's courier account and tracking number;
 * as a BasicHawkRequest it also supplies that call's headers.
 */
package com.zalnevan.api.domains.sales;

import com.zalnevan.network.request.BasicHawkRequest;

public class CourierShipmentsReq extends BasicHawkRequest {

    // must be number
    private Long saleId;
    private Long courierAccountId;
    private String trackingNumber;

    /**
     * Package-private, so it is built within this package, as by SalesServices.sendCourierInfo
     * after the sale ID has been parsed to a number.
     */
    CourierShipmentsReq(long saleId,
                        long courierAccountId,
                        String trackingNumber) {
        this.saleId = saleId;
        this.courierAccountId = courierAccountId;
        this.trackingNumber = trackingNumber;
    }
}
