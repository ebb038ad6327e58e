/*
 * Holds the listing id and resulting status returned by listing PUT calls; it has no setters, so
 * its fields are filled only when the response is deserialized.
 */
package com.zalnevan.inventory.api;

import com.zalnevan.core.models.mytickets.SellerListingStatus;

import java.io.Serializable;

public class DoListingActionResp implements Serializable {
    private String id;
    private SellerListingStatus status;

    public String getId() {
        return id;
    }

    public SellerListingStatus getStatus() {
        return status;
    }
}
