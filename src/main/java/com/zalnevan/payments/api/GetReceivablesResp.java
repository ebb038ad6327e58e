/*
 * Holds the list of receivable instruments read from the JSON key "results".
 */
package com.zalnevan.payments.api;

import com.google.gson.annotations.SerializedName;
import com.zalnevan.payments.models.ReceivableInstrument;

import java.util.ArrayList;
import java.util.List;

public class GetReceivablesResp {

    /**
     * Gson fills this from "results". The getter hands back this same list rather than a copy.
     */
    @SerializedName("results") private List<ReceivableInstrument> receivableInstrument = new ArrayList<>();

    public List<ReceivableInstrument> getReceivableInstrument() {
        return receivableInstrument;
    }
}
