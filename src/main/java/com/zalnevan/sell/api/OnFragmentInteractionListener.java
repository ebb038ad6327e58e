package com.zalnevan.sell.api;

import com.zalnevan.core.models.Event;
import com.zalnevan.core.models.mytickets.SellerListingStatus;
import com.zalnevan.inventory.api.ListingAction;
import com.zalnevan.sell.models.SellerListing;

/**
 * 
 * interface to be used by the activity to pass data to the fragment
 *
 */
public interface OnFragmentInteractionListener {
	int getActivityTitle();
	Event getEvent();
    SellerListing getSellerListing();
    SellerListingStatus getSellerListingStatus();
    /**
     * The price comes as a String, so callers must parse it for arithmetic.
     */
    String getMinimumListingPrice();
    /**
     * Lets the fragment report which ListingAction changed the listing's status.
     */
    void statusUpdated(ListingAction action);
}
