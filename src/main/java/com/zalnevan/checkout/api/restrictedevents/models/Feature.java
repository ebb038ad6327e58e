/*
 * One site feature with description, name and value strings. Only the name and value have getters.
 */
package com.zalnevan.checkout.api.restrictedevents.models;

public class Feature {

    private String featureDescription;

    private String featureName;

    private String featureValue;

    public String getFeatureName() {
        return featureName;
    }

    public String getFeatureValue() {
        return featureValue;
    }
}
