package com.zalnevan.sell.models;

import java.io.Serializable;

/**
 * The pricing options the pricing endpoint returns for a listing: the event's allowed minimum and
 * maximum, the recommended price with its lower and upper bounds, where they come from, and
 * whether the guidance (or just the price range) may be shown.
 */
public class PricingOptions implements Serializable {

    public enum Source { recos, range }

    private double minimumPrice;
    private double maximumPrice;
    private double lowerboundPrice;
    private double upperboundPrice;
    private double recommendedPrice;
    private Source source;
    private boolean pricingEnabled;
    private boolean rangeEnabled;

    public double getMinimumPrice() {
        return minimumPrice;
    }

    public double getMaximumPrice() {
        return maximumPrice;
    }

    public double getLowerboundPrice() {
        return lowerboundPrice;
    }

    public double getUpperboundPrice() {
        return upperboundPrice;
    }

    public double getRecommendedPrice() {
        return recommendedPrice;
    }

    public Source getSource() {
        return source;
    }

    public boolean isPricingEnabled() {
        return pricingEnabled;
    }

    public boolean isRangeEnabled() {
        return rangeEnabled;
    }
}
