package com.zalnevan.pricealerts.api;

import com.zalnevan.pricealerts.models.PriceAlert;

/**
 * Class containing the response for a successful price alert update call.
 */
public class UpdatePriceAlertResp {
    /**
     * The updated alert is nested one level down, as priceAlert.priceAlert.
     */
    public PriceAlertAPIWrapper priceAlert;

    public class PriceAlertAPIWrapper {
        public PriceAlert priceAlert;
    }
}
