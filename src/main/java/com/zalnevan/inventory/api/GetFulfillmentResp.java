/*
 * Response for both fulfillment-window calls in FulfillmentServices; the window list starts empty,
 * and listingId is stored but has no getter.
 */
package com.zalnevan.inventory.api;

import com.zalnevan.inventory.models.FulfillmentWindow;

import java.util.ArrayList;
import java.util.List;

public class GetFulfillmentResp {
    private String listingId;
    private List<FulfillmentWindow> fulfillmentWindows = new ArrayList<>();

    public List<FulfillmentWindow> getFulfillmentWindows() {
        return fulfillmentWindows;
    }
}
