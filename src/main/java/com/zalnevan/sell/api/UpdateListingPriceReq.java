/*
 * Request body for the pricing price endpoint: either constructor wraps exactly one
 * PriceRequestItem in a PriceRequestList, so each request prices a single listing or a single
 * event-level quote. Extending ZalneVanRequest lets the body object also produce its own headers
 * through generateHeaders.
 */
package com.zalnevan.sell.api;

import com.zalnevan.core.models.AmountCurrency;
import com.zalnevan.network.ZalneVanRequest;

import java.util.ArrayList;
import java.util.List;

public class UpdateListingPriceReq extends ZalneVanRequest {
    /**
     * Value SellServices passes as the amount type for event-level quotes.
     */
    public static final String LISTING_PRICE = "LISTING_PRICE";
    public static final String LISTING_SOURCE_RELIST = "Relist";

    private final PriceRequestList priceRequestList;

    /**
     * Listing-based form: only listingId, price, seller location and includePayout are set; event,
     * section and row fields stay null.
     */
    public UpdateListingPriceReq(final String listingId, final AmountCurrency newPrice, final  String sellerCountry, final String sellerState) {
        priceRequestList = new PriceRequestList();
        PriceRequestItem item = new PriceRequestItem(listingId, newPrice, sellerCountry, sellerState);
        priceRequestList.getPriceRequest().add(item);
    }

    /**
     * Event-based form for pricing without a listing id; amountType and includePayout come from
     * the caller.
     */
    public UpdateListingPriceReq(final String eventId, final String section, final String row, final AmountCurrency newPrice,
                                 final String fulfillmentType, final String amountType,final boolean includePayout,final String listingSource, final  String sellerCountry, final String sellerState){
        priceRequestList = new PriceRequestList();
        PriceRequestItem item = new PriceRequestItem(eventId, section, row, newPrice, fulfillmentType, amountType, includePayout, listingSource,sellerCountry,sellerState);
        priceRequestList.getPriceRequest().add(item);
    }


    /**
     * Holds the items under the field name priceRequest; a new list starts empty and each outer
     * constructor adds one item.
     */
    class PriceRequestList {

        final List<PriceRequestItem> priceRequest;

        PriceRequestList() {
            priceRequest = new ArrayList<PriceRequestItem>();
        }

        List<PriceRequestItem> getPriceRequest() {
            return priceRequest;
        }

    }

    class PriceRequestItem {
        private String listingId;
        private AmountCurrency amountPerTicket;
        private boolean includePayout;
        private String sellerCountry;
        private String sellerState;
        private String eventId;
        private String fulfillmentType;
        private String amountType;
        private String predeliveryType;
        private String section;
        private String row;
        private String listingSource;

        PriceRequestItem(String listingId, AmountCurrency amountPerTicket, String sellerCountry, String sellerState) {
            this.listingId = listingId;
            this.amountPerTicket = amountPerTicket;
            // Always true in the listing-based form; callers of this constructor cannot turn
            // payout off.
            this.includePayout = true;
            this.sellerCountry = sellerCountry;
            this.sellerState = sellerState;
        }

        PriceRequestItem(String event, String section, String row, AmountCurrency amountRequested, String fulfillment, String costBase ,
                         boolean includePayout, String listingSource, String sellerCountry, String sellerState){
            this.eventId = event;
            this.amountPerTicket = amountRequested;
            this.fulfillmentType = fulfillment;
            this.amountType = costBase;
            this.includePayout = includePayout;
            // Fixed to "MANUAL" for every event-level item, while the listing-based constructor
            // leaves it null.
            this.predeliveryType = "MANUAL";
            this.section = section;
            this.row = row;
            this.listingSource = listingSource;
            this.sellerCountry = sellerCountry;
            this.sellerState = sellerState;
        }
    }
}
