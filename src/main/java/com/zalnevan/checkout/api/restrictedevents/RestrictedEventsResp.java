/*
 * Holds the per-site feature lists from the global registry call. getRestrictedEventsInfo returns
 * the sites list, which the constructor starts empty.
 */
package com.zalnevan.checkout.api.restrictedevents;

import com.zalnevan.checkout.api.restrictedevents.models.FeaturesContainer;

import java.util.ArrayList;
import java.util.List;

public class RestrictedEventsResp {

    private List<FeaturesContainer> sites;

    public RestrictedEventsResp() {
        this.sites = new ArrayList<>();
    }

    public List<FeaturesContainer> getRestrictedEventsInfo() {
        return sites;
    }
}
