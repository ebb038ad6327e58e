/*
 * Pairs a site ID with its feature list. The features field starts as null, so getFeatures may
 * return null until setFeatures assigns a list.
 */
package com.zalnevan.checkout.api.restrictedevents.models;

import java.util.List;

public class FeaturesContainer {
    private String siteId;

    private List<Feature> features = null;

    public List<Feature> getFeatures() {
        return features;
    }

    public String getSiteId() {
        return siteId;
    }

    public void setFeatures(List<Feature> features) {
        this.features = features;
    }
}
