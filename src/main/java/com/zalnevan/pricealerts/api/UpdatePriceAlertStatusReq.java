/*
 * Builds a body whose PriceAlert carries only the paused flag and leaves every other alert field
 * unset.
 */
package com.zalnevan.pricealerts.api;

import com.zalnevan.network.ZalneVanRequest;
import com.zalnevan.pricealerts.models.PriceAlert;

public class UpdatePriceAlertStatusReq extends ZalneVanRequest {
    private final PriceAlert priceAlert;

    public UpdatePriceAlertStatusReq(boolean paused) {
        super();
        priceAlert = new PriceAlert();
        priceAlert.setPauseInd(paused);
    }
}
