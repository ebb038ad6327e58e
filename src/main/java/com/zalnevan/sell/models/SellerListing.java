/*
 * Holds one ticket listing from the listings API, with the JSON key deliveryOption mapped into
 * fulfillmentType. Most getters return a field as stored, some under another name: id is the
 * listing id, rows the row, eventTimeZone the time zone, venueDescription the venue name, and
 * pricePerTicket the price each. A few values are derived: a seat list that expands general
 * admission into numbered entries, an auto-pricing flag taken from an integer indicator, and an
 * in-hand date that is never null. The setters replace fields, except setPriceEach, which changes
 * the amount inside the existing price object.
 */
package com.zalnevan.sell.models;

import com.google.gson.annotations.SerializedName;
import com.zalnevan.core.models.AmountCurrency;
import com.zalnevan.core.models.buy.event.TicketTrait;
import com.zalnevan.core.models.mytickets.SellerListingStatus;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * {@link SellerListing} serves as a data model for the listing (ticket listings) API response
 */
public class SellerListing implements Serializable{
    private String id;
    private SellerListingStatus status;
    private String eventDate;
    private String eventDescription;
    private String section;
    private String seats;
    private String rows;
    private String saleEndDate;
    private int quantity;
    private int quantityRemain;
    private boolean ga;
    private int splitQuantity;
    private String splitOption;
    private AmountCurrency pricePerTicket;
    private boolean preDelivered;
    private int autoPricingEnabledInd;
    private String eventId;
    private List<BigDecimal> faceValues;
    @SerializedName("deliveryOption")
    private String fulfillmentType;
    private String internalNotes;
    private String eventTimeZone;
    private String inhandDate;
    private String venueDescription;
    private String saleMethod;
    private String externalListingId;
    private String country;
    private List<TicketTrait> ticketTraits;
    private AmountCurrency purchasePricePerProduct;

    /**
     * Starts both lists empty, so a listing whose response leaves these fields out still returns
     * non-null lists.
     */
    public SellerListing() {
        faceValues = new ArrayList<BigDecimal>();
        ticketTraits = new ArrayList<TicketTrait>();
    }

    public String getCountry() {
        return country;
    }

    public String getEventDate() {
        return eventDate;
    }

    public String getEventDescription() {
        return eventDescription;
    }

    public String getEventId() {
        return eventId;
    }

    public List<BigDecimal> getFaceValues() {
        return faceValues;
    }

    public String getFulfillmentType() {
        return fulfillmentType;
    }

    public String getInhandDate() {
        // Turns a null in-hand date into "" so callers can use string methods on it directly.
        return inhandDate == null ? "" : this.inhandDate;
    }

    public String getListingId() {
        return id;
    }

    public AmountCurrency getPriceEach() {
        return pricePerTicket;
    }

    public AmountCurrency getPurchasePricePerProduct() {
        return purchasePricePerProduct;
    }

    public int getQuantity() {
        return quantity;
    }

    public int getQuantityRemain() {
        return quantityRemain;
    }

    public String getRow() {
        return rows;
    }

    public String getSaleEndDate() {
        return saleEndDate;
    }

    public String getSeats() {
        return seats;
    }

    /**
     * Builds a new list on each call, so changing the result does not affect the listing. seats
     * must be non-null, because the non-GA branch calls split on it.
     */
    public ArrayList<String> getSeatsList() {
        ArrayList<String> seatsList = new ArrayList<String>();

        // When seats reads "General Admission" in any letter case, one entry is made per ticket.
        // For example, quantity 3 gives "General Admission 1" to "General Admission 3", and
        // quantity 0 gives an empty list.
        if ("General Admission".equalsIgnoreCase(getSeats())) {
            for (int i = 0; i < getQuantity(); i++) {
                seatsList.add(getSeats() + " " + (i+1));
            }
        } else {
            // Splits on bare commas without trimming, so "1,2, 3" gives "1", "2" and " 3". An
            // empty string gives a single empty entry.
            seatsList.addAll(Arrays.asList(getSeats().split(",")));
        }

        return seatsList;
    }

    public String getSection() {
        return section;
    }

    public String getSplitOption() {
        return splitOption;
    }

    public int getSplitQuantity() {
        return splitQuantity;
    }

    public SellerListingStatus getStatus() {
        return status;
    }

    public String getTimeZone() {
        return eventTimeZone;
    }

    public String getVenueName() {
        return venueDescription;
    }

    /**
     * Only an indicator of exactly 1 means enabled. 0, 2 or any other value gives false.
     */
    public boolean isAutoPricingEnabled() {
        return autoPricingEnabledInd == 1;
    }

    public boolean isGA() {
        return ga;
    }

    public boolean isPreDelivered() {
        return preDelivered;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setFaceValues(List<BigDecimal> faceValues) {
        this.faceValues = faceValues;
    }

    public void setInhandDate(String inhandDate) {
        this.inhandDate = inhandDate;
    }

    /**
     * Changes the amount inside the existing price object instead of replacing it. pricePerTicket
     * must already be non-null, and anyone holding the object from getPriceEach sees the new
     * amount.
     */
    public void setPriceEach(BigDecimal priceEach) {
        pricePerTicket.setAmount(priceEach);
    }

    public void setPurchasePricePerProduct(AmountCurrency purchasePricePerProduct) {
        this.purchasePricePerProduct = purchasePricePerProduct;
    }
}
