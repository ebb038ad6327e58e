/*
 * Read-only model of a listing price update reply. The outer object wraps one PriceInfoResp, whose
 * list holds PriceItemResponse entries. Each entry carries price and payout amounts, nested
 * SellFees and DeliveryFees, and a list of Error records. All nested classes are inner
 * (non-static) classes, so each instance belongs to an enclosing UpdateListingPriceResp. Fields
 * have getters only and nothing in this file assigns them, so any of them may be null.
 */
package com.zalnevan.sell.api;

import com.zalnevan.core.models.AmountCurrency;

import java.util.ArrayList;
import java.util.List;

/**
 * Update listing price response
 */
public class UpdateListingPriceResp {
    /**
     * Code strings exposed for comparison. MIN_LISTING_PRICE_ERROR holds the text
     * MINIMUM_LIST_PRICE_ERROR, so compare through the constant rather than through a string built
     * from its name.
     */
    public static final String INVALID_INPUT = "INVALID_INPUT";
    public static final String RUNTIME_ERROR = "RUNTIME_ERROR";
    public static final String INVALID_QUANTITY = "INVALID_QUANTITY";
    public static final String MIN_LISTING_PRICE_ERROR = "MINIMUM_LIST_PRICE_ERROR";
    public static final String INVALID_FULFILLMENT_TYPE = "INVALID_FULFILLMENT_TYPE";

    /**
     * Despite its name this is a single wrapper object, not a list; the items are reached via
     * getPriceResponseList().getPriceResponse().
     */
    private PriceInfoResp priceResponseList;

    public PriceInfoResp getPriceResponseList() {
        return priceResponseList;
    }

    /**
     * Pairs one additional sell fee amount with a message key string.
     */
    public class AdditionalSellFee {
        String messageKey;
        AmountCurrency additionalSellFee;

        public AmountCurrency getAdditionalSellFee() {
            return additionalSellFee;
        }

        public String getMessageKey() {
            return messageKey;
        }
    }

    public class DeliveryFees {
        AmountCurrency deliveryFee;
        AmountCurrency totalDeliveryFee;
        AmountCurrency vatDeliveryFee;

        public AmountCurrency getDeliveryFee() {
            return deliveryFee;
        }

        public AmountCurrency getTotalDeliveryFee() {
            return totalDeliveryFee;
        }

        public AmountCurrency getVatDeliveryFee() {
            return vatDeliveryFee;
        }
    }

    /**
     * Inside this file the name Error refers to this inner class, shadowing java.lang.Error, so
     * PriceItemResponse.errors holds these records, not throwables.
     */
    public class Error {
        String code;
        String type;
        String parameter;
        String message;

        public String getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public String getParameter() {
            return parameter;
        }

        public String getType() {
            return type;
        }
    }

    /**
     * Holds the list of PriceItemResponse entries; the list stays null unless something assigns
     * it.
     */
    public class PriceInfoResp {
        List<PriceItemResponse> priceResponse;

        public List<PriceItemResponse> getPriceResponse() {
            return priceResponse;
        }
    }

    /**
     * Groups the price, payout and buy fee amounts with nested SellFees, DeliveryFees and an
     * errors list. errors is declared as ArrayList rather than List, so whatever fills it must
     * supply that concrete type.
     */
    public class PriceItemResponse {
        ArrayList<Error> errors;
        AmountCurrency listingPrice;
        AmountCurrency displayPrice;
        AmountCurrency minListingPrice;
        AmountCurrency payout;
        AmountCurrency totalBuyFee;
        AmountCurrency buyFee;
        AmountCurrency vatBuyFee;
        SellFees sellFees;
        DeliveryFees deliveryFees;

        public AmountCurrency getBuyFee() {
            return buyFee;
        }

        public DeliveryFees getDeliveryFees() {
            return deliveryFees;
        }

        public AmountCurrency getDisplayPrice() {
            return displayPrice;
        }

        public ArrayList<Error> getErrors() {
            return errors;
        }

        public AmountCurrency getListingPrice() {
            return listingPrice;
        }

        public AmountCurrency getMinListingPrice() {
            return minListingPrice;
        }

        public AmountCurrency getPayout() {
            return payout;
        }

        public SellFees getSellFees() {
            return sellFees;
        }

        public AmountCurrency getTotalBuyFee() {
            return totalBuyFee;
        }

        public AmountCurrency getVatBuyFee() {
            return vatBuyFee;
        }
    }

    /**
     * Sell fee breakdown: zero or more AdditionalSellFee entries alongside the main, total, VAT
     * and local tax amounts.
     */
    public class SellFees {
        List<AdditionalSellFee> additionalSellFees;
        AmountCurrency localTaxAmt;
        AmountCurrency sellFee;
        AmountCurrency totalSellFee;
        AmountCurrency vatSellFee;

        public List<AdditionalSellFee> getAdditionalSellFees() {
            return additionalSellFees;
        }

        public AmountCurrency getLocalTaxAmt() {
            return localTaxAmt;
        }

        public AmountCurrency getSellFee() {
            return sellFee;
        }

        public AmountCurrency getTotalSellFee() {
            return totalSellFee;
        }

        public AmountCurrency getVatSellFee() {
            return vatSellFee;
        }
    }
}
