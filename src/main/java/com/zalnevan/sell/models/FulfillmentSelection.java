package com.zalnevan.sell.models;

import java.io.Serializable;

/**
 * Holds the user selected delivery information.
 */
public class FulfillmentSelection implements Serializable {

    // Fulfillment Type, not the ID.
    private String fulfillmentType;

    // When the delivery is expected to take place.
    private String fulfillmentDate;

    public FulfillmentSelection(String fulfillmentType, String fulfillmentDate) {
        this.fulfillmentType = fulfillmentType;
        this.fulfillmentDate = fulfillmentDate;
    }

    public String getFulfillmentDate() {
        return fulfillmentDate;
    }

    public String getFulfillmentType() {
        return fulfillmentType;
    }

    /**
     * True for any non-null, non-empty date, so a string of only spaces still counts as
     * displayable.
     */
    public boolean shouldDisplayDate() {
        return (fulfillmentDate != null && !fulfillmentDate.equals(""));
    }

}
