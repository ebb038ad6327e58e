/*
 * Holds one shared, lazily created set of data for the seller's listing flow: the listing, event,
 * venue, new listing and the two fulfillment models. Callers reach it through getInstance(), and
 * each setter returns the shared instance so calls can be chained. clear() drops the shared
 * reference so the next getInstance() builds an empty one. In these files, PDFReviewActivity calls
 * clear() just before opening the details screen.
 */
package com.zalnevan.sell.pdfupload;

import com.zalnevan.core.models.Event;
import com.zalnevan.inventory.models.EventMetadata;
import com.zalnevan.sell.models.FulfillmentMandatory;
import com.zalnevan.sell.models.FulfillmentOptions;
import com.zalnevan.sell.models.NewListing;
import com.zalnevan.sell.models.SellerListing;

/**
 * Cache data for a seller's listing.
 */
public class ListingCache {

    /**
     * Created on the first getInstance() call and reset to null by clear(), so its lifetime runs
     * from first use to the next clear.
     */
    private static ListingCache singleton = null;

    private SellerListing sListing = null;
    private Event sEvent = null;
    private EventMetadata.VenueResp sVenue = null;
    private NewListing sNewListing = null;
    private FulfillmentMandatory sFulfillmentMandatory;
    private FulfillmentOptions sFulfillmentOptions;

    private ListingCache() {
    }

    /**
     * References obtained before this call still point at the old instance and its data, while the
     * next getInstance() returns a fresh instance with every field null.
     */
    public static void clear() {
        singleton = null;
    }

    public static ListingCache getInstance() {
        if (singleton == null) {
            singleton = new ListingCache();
        }
        return singleton;
    }

    public Event getEvent() {
        return sEvent;
    }

    public FulfillmentMandatory getFulfillmentMandatory() {
        return sFulfillmentMandatory;
    }

    public FulfillmentOptions getFulfillmentOptions() {
        return sFulfillmentOptions;
    }

    public SellerListing getListing() {
        return sListing;
    }

    public NewListing getNewListing() {
        return sNewListing;
    }

    public EventMetadata.VenueResp getsVenue() {
        return sVenue;
    }

    /**
     * Writes through the shared reference and returns it, so getInstance().setEvent(e).setVenue(v)
     * stores both values on one instance.
     */
    public ListingCache setEvent(Event event) {
        singleton.sEvent = event;
        return singleton;
    }

    public ListingCache setFulfillmentMandatory(FulfillmentMandatory fulfillmentMandatory) {
        singleton.sFulfillmentMandatory = fulfillmentMandatory;
        return singleton;
    }

    public ListingCache setFulfillmentOptions(FulfillmentOptions fulfillmentOptions) {
        singleton.sFulfillmentOptions = fulfillmentOptions;
        return singleton;
    }

    /**
     * Writes this instance's field, then returns the shared reference.
     */
    public ListingCache setListing(SellerListing listing) {
        sListing = listing;

        return singleton;
    }

    public ListingCache setNewListing(NewListing newListing) {
        singleton.sNewListing = newListing;
        return singleton;
    }

    public ListingCache setVenue(EventMetadata.VenueResp venue) {
        singleton.sVenue = venue;
        return singleton;
    }
}
