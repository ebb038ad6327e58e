/*
 * Carries one listing's id, quantity and Pricing list. BuyerPays reads the list to find
 * per-listing average or listing prices and VAT. The constructor stores the given list as is,
 * replacing the default empty list, even when the argument is null.
 */
package com.zalnevan.checkout.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A data class for certain listing's quantity and cost
 */
public class ListingCost implements Serializable {
    private String listingId;
    private int quantity;
    private List<Pricing> prices = new ArrayList<Pricing>();

    public ListingCost() {
    }

    public ListingCost(String listingId, int quantity, List<Pricing> prices) {
        this.listingId = listingId;
        this.quantity = quantity;
        this.prices = prices;
    }

    public String getListingId() {
        return listingId;
    }

    public List<Pricing> getPrices() {
        return prices;
    }

    public int getQuantity() {
        return quantity;
    }
}
