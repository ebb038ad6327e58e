/*
 * Holds the reply of the all-alerts read, whose JSON field "results" maps to a single
 * BFNPriceAlert.
 */
package com.zalnevan.pricealerts.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zalnevan.pricealerts.models.BFNPriceAlert;

public class GetBFNPriceAlertsResp {
    @Expose
    @SerializedName("results")
    private BFNPriceAlert results;

    public BFNPriceAlert getResults() {
        return results;
    }
}
