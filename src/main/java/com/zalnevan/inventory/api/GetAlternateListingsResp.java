/*
 * Response for alternate listings: a list of wrappers, each holding one DetailedListing. The list
 * starts empty instead of null, and its field is named listing, in the singular, even though the
 * getter is getListings.
 */
package com.zalnevan.inventory.api;

import com.zalnevan.inventory.models.DetailedListing;

import java.util.ArrayList;
import java.util.List;

public class GetAlternateListingsResp {

    public class AlternateListingResp {
        private DetailedListing listing;

        public DetailedListing getListing() {
            return listing;
        }
    }

    private List<AlternateListingResp> listing = new ArrayList<>();

    public List<AlternateListingResp> getListings() {
        return listing;
    }
}
