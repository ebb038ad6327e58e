/*
 * Holds the reply of the per-event alert lookup and exposes only its first active alert.
 */
package com.zalnevan.pricealerts.api;

import com.zalnevan.pricealerts.models.PriceAlert;

import java.util.ArrayList;
import java.util.List;

/**
 * Class containing the response for a successful price alert get call.
 */
public class GetPriceAlertForEventsResp {

    private PriceAlertAPIWrapper results;

    /**
     * Returns null when there is no results object or the active list is empty; when several
     * alerts are active, only the first is returned.
     */
    public PriceAlert getPriceAlert() {
        if (results != null && !results.getActivePriceAlerts().isEmpty()) {
            return results.getActivePriceAlerts().get(0);
        } else {
            return null;
        }
    }

    private class PriceAlertAPIWrapper {
        private List<PriceAlert> activePriceAlerts = new ArrayList<PriceAlert>();

        List<PriceAlert> getActivePriceAlerts() {
            return activePriceAlerts;
        }
    }
}
