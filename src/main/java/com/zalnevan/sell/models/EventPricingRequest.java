package com.zalnevan.sell.models;

import java.io.Serializable;

/**
 * Holds the parameters needed to make a request for the event pricing information.
 */
public class EventPricingRequest implements Serializable {

    // The event id.
    private String eventId;

    // The section id. Null if unknown.
    private String sectionId;

    // The row. Null if uknown.
    private String row;

    /**
     * Delivery type ids are kept as a single string. No format or null check is applied here.
     */
    private String deliveryTypeIds;

    // The ticket range. Null if unknown.
    private String seats;

    /**
     * Every value is a string, so ids and the seat range pass through unparsed.
     */
    public String getDeliveryTypeIds() {
        return deliveryTypeIds;
    }

    public String getEventId() {
        return eventId;
    }

    public String getRow() {
        return row;
    }

    public String getSeats() {
        return seats;
    }

    public String getSectionId() {
        return sectionId;
    }

    public void setDeliveryTypeIds(String deliveryTypeIds) {
        this.deliveryTypeIds = deliveryTypeIds;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setRow(String row) {
        this.row = row;
    }

    public void setSeats(String seats) {
        this.seats = seats;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }
}
