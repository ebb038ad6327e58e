/*
 * Holds a buyer's price breakdown: order-level Pricing entries, per-listing costs, discounts and a
 * currency-conversion flag. Most getters search the order-level list by numeric category id from
 * PriceCategories and cache the first non-null match in one of the m-prefixed fields. Where a sub
 * category and a category both apply, the sub category is tried first. VAT and delivery lookups go
 * down into a Pricing's components and fall back to a zero amount with currency "UNKNOWN" when
 * nothing matches.
 */
package com.zalnevan.checkout.models;

import com.zalnevan.checkout.model.Discount;
import com.zalnevan.core.models.AmountCurrency;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class BuyerPays implements Serializable {

    /**
     * These equal PriceCategories.CAT_FEES and VAT_FEES; 332 is matched one level below VAT,
     * inside a listing's fees.
     */
    private static final int FEES_CATEGORY_ID = 3;
    private static final int VAT_BUY_FEES_CATEGORY_ID = 332;
    private static final int VAT_FEES_CATEGORY_ID = 33;

    /**
     * These defaults only survive the no-arg constructor; the four-argument constructor stores
     * whatever lists it is given, null included.
     */
    private List<ListingCost> listings = new ArrayList<ListingCost>();
    private List<Pricing> totalPrices;
    private List<Discount> discountsInfo = new ArrayList<Discount>();
    private boolean isCurrencyConversionApplied;

    /**
     * Lazy caches for the getters below: a lookup that finds nothing leaves the field null, so the
     * next call searches the list again.
     */
    private Pricing mTotalCost = null;
    private Pricing mListingCost = null;
    private Pricing mAverageCost = null;
    private Pricing mFees = null;
    private Pricing mDiscounts = null;
    private Pricing mInsuredCost = null;

    public BuyerPays(List<Pricing> prices, List<ListingCost> listingCosts,
            List<Discount> discounts, boolean isdicountApplied) {
        totalPrices = prices;
        listings = listingCosts;
        discountsInfo = discounts;
        isCurrencyConversionApplied = isdicountApplied;
    }

    /**
     * Looks up the sub category first and falls back to the category.
     */
    private static Pricing findPricingByCategory(List<Pricing> pricings, int catageId, int subCategoryId) {
        Pricing targetCategory = null;

        // Example: for average cost, id 101 is tried first and id 8 only when no entry has 101.
        targetCategory = findPricingByCategory(pricings, subCategoryId);
        if (targetCategory == null) {
            return findPricingByCategory(pricings, catageId);
        }
        return targetCategory;
    }

    /**
     * Linear scan that returns the first entry with the given id, so with duplicate ids the
     * earliest wins; a null list yields null.
     */
    private static Pricing findPricingByCategory(List<Pricing> pricings, int catageID) {
        if (pricings == null) {
            return null;
        }
        for (Pricing pricing : pricings) {
            if (catageID == pricing.getCategoryId()) {
                return pricing;
            } else {
                continue;
            }
        }
        return null;

    }

    public Pricing getAverageCost() {
        if (mAverageCost == null) {
            mAverageCost = findPricingByCategory(getTotalPrices(),
                    PriceCategories.CAT_AVG_LISTING_PRICE,
                    PriceCategories.SUBCAT_MARKDOWN_AVG_LISTING_PRICE);
        }
        return mAverageCost;
    }



    /**
     * Maps each listing id to a per-unit price: the listing's average price (101, else 8) if
     * present, else its listing price (100, else 2) divided by quantity; a listing with neither
     * maps to null, and a repeated listing id overwrites the earlier entry.
     */
    public Map<String, Pricing> getAvgListingCostPerListings(int quantity) {
        Map<String, Pricing> costPerListings = new HashMap<String, Pricing>();
        for (ListingCost listing : listings) {
            Pricing pricing = findPricingByCategory(listing.getPrices(),
                    PriceCategories.CAT_AVG_LISTING_PRICE,
                    PriceCategories.SUBCAT_MARKDOWN_AVG_LISTING_PRICE);
            if (pricing == null) {
                pricing = findPricingByCategory(listing.getPrices(),
                        PriceCategories.CAT_LISTING_PRICE,
                        PriceCategories.SUBCAT_MARKDOWN_LISTING_PRICE);
                // conversion for old way of getting markdownprice, trying to make it to
                // markdownAvgPrice
                if (pricing != null) {
                    // The 4 passed to divide is the rounding mode HALF_UP, and the result keeps
                    // the dividend's scale: 100.00 over quantity 3 gives 33.33. The same quantity
                    // argument divides every listing's total, a quantity of 0 throws
                    // ArithmeticException, and the new Pricing keeps the old category id (2 or
                    // 100) and shares the original components list.
                    pricing = new Pricing(
                            pricing.getCategoryId(),
                            new com.zalnevan.core.models.AmountCurrency(pricing.getCost().getAmount()
                                    .divide(new BigDecimal(quantity), 4), pricing.getCost()
                                    .getCurrency()), pricing.getComponents());
                }
            }
            costPerListings.put(listing.getListingId(), pricing);
        }
        return costPerListings;
    }

    /**
     * Joins the string form of each discount with "/", so two discounts give "first/second".
     */
    public String getDiscountIdTree() {
        if (discountsInfo.isEmpty()) {
            return "";
        }
        return StringUtils.join(discountsInfo, "/");
    }

    public Pricing getDiscounts() {
        if (mDiscounts == null) {
            mDiscounts = findPricingByCategory(getTotalPrices(), PriceCategories.CAT_DISCOUNT);
        }
        return mDiscounts;
    }

    public List<Discount> getDiscountsInfo() {
        return discountsInfo;
    }

    /**
     * Returns the same list object as getDiscountsInfo.
     */
    public List<Discount> getEligibleDiscounts() {
        return discountsInfo;
    }

    public Pricing getFees() {
        if (mFees == null) {
            mFees = findPricingByCategory(getTotalPrices(), PriceCategories.CAT_FEES);
        }
        return mFees;
    }

    /**
     * Get delivery fees. Return 0 if not found
     */
    public AmountCurrency getDeliveryFees() {
        // Delivery is the component with id 32 under the fees entry (id 3).
        if (getFees() != null) {
            Pricing delivery = getFees().getPricingComponentByCategory(PriceCategories.DELIVERY_FEES);
            if (delivery!=null) {
                return delivery.getCost();
            }
        }

        // A zero amount with currency "UNKNOWN" stands for no delivery fee found.
        return new AmountCurrency(BigDecimal.ZERO, "UNKNOWN");
    }

    public Pricing getInsuredCost() {
        if (mInsuredCost == null) {
            mInsuredCost = findPricingByCategory(getTotalPrices(),
                    PriceCategories.CAT_INSURED_PRICE);
        }
        return mInsuredCost;
    }

    public Pricing getListingCost() {
        if (mListingCost == null) {
            mListingCost = findPricingByCategory(getTotalPrices(),
                    PriceCategories.CAT_LISTING_PRICE,
                    PriceCategories.SUBCAT_MARKDOWN_LISTING_PRICE);
        }
        return mListingCost;
    }

    public List<ListingCost> getListings() {
        return listings;
    }

    public Pricing getTotalCost() {
        if (mTotalCost == null) {
            mTotalCost = findPricingByCategory(getTotalPrices(), PriceCategories.CAT_BUYER_PAYS_PRICE);
        }
        return mTotalCost;
    }

    public List<Pricing> getTotalPrices() {
        return totalPrices;
    }

    /**
     * First looks for the VAT component (33) directly under the order-level fees entry (3) and
     * returns its cost. Only if that is absent does it search each listing's fees, then VAT, then
     * the buy-fee child (332), returning the first match found in listing order. If neither search
     * finds anything, the result is zero with currency "UNKNOWN".
     */
    public AmountCurrency getVATCost() {
        if (totalPrices != null) {
            for (Pricing price : totalPrices) {
                if (price.getCategoryId() == FEES_CATEGORY_ID) {
                    if (price.getComponents() != null) {
                        for (Pricing fees : price.getComponents()) {
                            if (fees.getCategoryId() == VAT_FEES_CATEGORY_ID) {
                                return fees.getCost();
                            }
                        }
                    }
                }
            }
        }

        // find VAT cost from listings fees
        if (listings != null) {
            for (ListingCost listing : listings) {
                if (listing.getPrices() != null) {
                    for (Pricing price : listing.getPrices()) {
                        if (price.getCategoryId() == FEES_CATEGORY_ID) {
                            if (price.getComponents() != null) {
                                for (Pricing fees : price.getComponents()) {
                                    if (fees.getCategoryId() == VAT_FEES_CATEGORY_ID) {
                                        if (fees.getComponents() != null) {
                                            for (Pricing buyFees : fees.getComponents()) {
                                                if (buyFees.getCategoryId() ==
                                                        VAT_BUY_FEES_CATEGORY_ID) {
                                                    return buyFees.getCost();
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        return new AmountCurrency(BigDecimal.ZERO, "UNKNOWN");
    }

    public boolean isCurrencyConversionApplied() {
        return isCurrencyConversionApplied;
    }

    /**
     * Leaves totalPrices null, so the Pricing getters return null and getVATCost returns the zero
     * amount.
     */
    public BuyerPays() {
        super();
    }

}
