/*
 * Holds one listing's data: its seat-level products, per-product prices and payout, delivery
 * methods, seller identifiers, and event and zone details. setVenueConfigZoneId is the only method
 * that assigns a field. Every other value keeps its Java default or field initialiser unless it is
 * filled by other means. The getters return the stored objects themselves, so a caller that
 * changes a returned list or amount changes this listing.
 */
package com.zalnevan.inventory.models;

import com.zalnevan.core.models.AmountCurrency;
import com.zalnevan.core.models.buy.event.TicketTrait;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DetailedListing implements Serializable {

    /**
     * Non-static inner class, so each Product holds a reference to its enclosing DetailedListing.
     * Java serialization of a Product therefore writes that listing too.
     */
    public class Product implements Serializable {
        /**
         * Per-seat face value, kept apart from the listing-wide faceValue further down.
         */
        private AmountCurrency faceValue;
        private boolean ga;
        private String row;
        private String seat;

        private String seatId;

        private String seatStatus;
        private String uniqueTicketNumber;

        public AmountCurrency getFaceValue() {
            return faceValue;
        }

        public String getRow() {
            return row;
        }

        public String getSeat() {
            return seat;
        }

        public String getSeatId() {
            return seatId;
        }

        public String getSeatStatus() {
            return seatStatus;
        }

        public String getUniqueTicketNumber() {
            return uniqueTicketNumber;
        }

        /**
         * Reads the ga flag, which is false when it was never set.
         */
        public boolean isGA() {
            return ga;
        }

    }

    private String status;

    private String id;

    private String eventId;

    private String scrubbedSectionName;

    /**
     * Exposed through getQuantityRemaining, whose name differs from this field's name.
     */
    private int quantityRemain;

    private int quantity;
    /**
     * Starts as an empty list, so getProducts returns an empty list rather than null on a fresh
     * instance.
     */
    private List<Product> products = new ArrayList<>();

    private String section;

    private String zone;

    private String zoneId;

    private String venueConfigZoneId;

    private String venueConfigSectionId;

    private String sellerType;

    private String eventDescription;

    private String eventDate;

    private String eventTimezone;

    private String inhandDate;
    private AmountCurrency payoutPerProduct;
    /**
     * Empty by default, like products and ticketTraits, so iterating over it needs no null check
     * unless the list is replaced.
     */
    private List<DeliveryMethod> deliveryMethods = new ArrayList<>();

    private AmountCurrency pricePerProduct;

    private AmountCurrency buyerSeesPerProduct;

    private AmountCurrency faceValue;

    private int zalnevanMobileTicket;

    private boolean preDelivered;

    private int ticketMedium;

    private String ticketClass;
    private boolean hideSeats;

    private String businessGUID;

    private String contactGuid;

    private ProSellerInfo proSellerInfo;

    private List<TicketTrait> ticketTraits = new ArrayList<>();

    private String splitVector;
    private String splitOption;
    private boolean primaryTicket;

    public String getBusinessGUID() {
        return businessGUID;
    }

    public AmountCurrency getBuyerSeesPerProduct() {
        return buyerSeesPerProduct;
    }

    public String getContactGuid() {
        return contactGuid;
    }

    /**
     * Returns the live list, not a copy, so adding or removing entries changes this listing.
     */
    public List<DeliveryMethod> getDeliveryMethods() {
        return deliveryMethods;
    }

    public String getEventId() {
        return eventId;
    }

    public AmountCurrency getFaceValue() {
        return faceValue;
    }

    public String getId() {
        return id;
    }

    public AmountCurrency getPricePerProduct() {
        return pricePerProduct;
    }

    public ProSellerInfo getProSellerInfo() {
        return proSellerInfo;
    }

    public List<Product> getProducts() {
        return products;
    }

    /**
     * Returns quantityRemain; it is 0 when the value was never set.
     */
    public int getQuantityRemaining() {
        return quantityRemain;
    }

    public String getScrubbedSectionName() {
        return scrubbedSectionName;
    }

    public String getSection() {
        return section;
    }

    public String getSellerType() {
        return sellerType;
    }

    public String getSplitVector() {
        return splitVector;
    }

    public String getTicketClass() {
        return ticketClass;
    }

    public List<TicketTrait> getTicketTraits() {
        return ticketTraits;
    }

    public String getVenueConfigSectionId() {
        return venueConfigSectionId;
    }

    public String getVenueConfigZoneId() {
        return venueConfigZoneId;
    }

    /**
     * The only setter, which lets a caller fill in the venue config zone id after the object
     * exists.
     */
    public void setVenueConfigZoneId(String venueConfigZoneId) {
        this.venueConfigZoneId = venueConfigZoneId;
    }

    /**
     * Reads hideSeats, which defaults to false, so seats are shown unless the flag was set.
     */
    public boolean shouldHideSeats() {
        return hideSeats;
    }

}
