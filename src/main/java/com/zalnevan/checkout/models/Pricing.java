package com.zalnevan.checkout.models;

import com.zalnevan.core.models.AmountCurrency;

import java.io.Serializable;
import java.util.List;

/**
 * A pricing data type.
 */
public class Pricing implements Serializable {

    /**
     * A pricing category field that denotes the nature of this pricing.
     */
    private int categoryId;

    /**
     * The pricing itself represented by a money amount.
     */
    private AmountCurrency cost;

    /**
     * An optional list of pricing components for this pricing itself.
     */
    private List<Pricing> components;

    /**
     * The id of this pricing.
     */
    private String id;
    private String categoryDescription;

    /**
     * Leaves categoryId at 0, which matches no constant in PriceCategories.
     */
    public Pricing() {
        super();
    }

    /**
     * Leaves id and categoryDescription null. The components list is stored as passed.
     */
    public Pricing(int categoryId, AmountCurrency cost, List<Pricing> components) {
        this.categoryId = categoryId;
        this.cost = cost;
        this.components = components;
    }

    /**
     * Get the category id for this Pricing
     * @return the category id for this pricing
     */
    public int getCategoryId() {
        return categoryId;
    }

    /**
     * Get the list of Pricings' components for this Pricing
     * @return the list of pricings' components
     */
    public List<Pricing> getComponents() {
        return components;
    }

    /**
     * Get the cost for this pricing
     * @return the cost for this pricing
     */
    public AmountCurrency getCost() {
        return cost;
    }

    /**
     * get the pricing component based on category id
     * @param categoryId pricing component's category id
     * @return target pricing component
     */
    public Pricing getPricingComponentByCategory(int categoryId) {
        // Only direct components are searched, and nested components are not. The first component
        // with a matching id is returned.
        if (getComponents() == null || getComponents().isEmpty()) {
            return null;
        }
        // A null element in components throws NullPointerException.
        for (Pricing pricing : getComponents()) {
            if (pricing.getCategoryId() == categoryId) {
                return pricing;
            }
        }
        return null;
    }
}
