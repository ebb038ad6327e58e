/*
 * Wraps one blended Listing and works out three values once, in the constructor: its main listing
 * id, whether every part is general admission, and the distinct listing ids among its seats in
 * order. These values are cached in final fields, and the listing stays reachable through
 * listing() for price, currency and multiple-listing queries. The only mutable state is the
 * currency-conversion flag, which callers set and read.
 */
package com.zalnevan.inventory;

import android.text.TextUtils;

import com.zalnevan.inventory.models.Listing;
import com.zalnevan.inventory.models.ListingsExtensions;
import com.zalnevan.inventory.models.Seat;

import java.io.Serializable;
import java.util.LinkedHashSet;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class BlendedManager implements Serializable {

    private final Listing listing;

    private final String mMainListingId;
    private final boolean mIsAllGeneralAdmission;
    private final Set<String> mUniqueListingIds;

    /**
     * Starts false, and only setIsCurrencyConversionApplied changes it.
     */
    private boolean mIsCurrencyConversionApplied = false;

    private BlendedManager(Listing blendedListing) {
        this.listing = blendedListing;

        mMainListingId = determineMainListingId();
        mIsAllGeneralAdmission = determineIsAllGeneralAdmission();
        mUniqueListingIds = determineUniqueListingIds();
    }

    private boolean determineIsAllGeneralAdmission() {
        // The listing's own flag seeds the result, and the ternary keeps it false once any seat is
        // not GA. With no seats, the listing flag alone decides.
        boolean isGAOnly = listing().isGA() == 1;
        for (Seat seat : listing().getSeats()) {
            isGAOnly = isGAOnly ? seat.isGA() == 1 : false;
        }
        return isGAOnly;
    }

    private String determineMainListingId() {
        // A listing with no seats gives an empty main id rather than failing on get(0).
        return listing().getSeats().isEmpty() ? "" : listing().getSeats().get(0).getListingId();
    }

    private Set<String> determineUniqueListingIds() {
        // LinkedHashSet keeps first-seen order, so seats A, B, A give {A, B}, and the first id
        // matches mMainListingId.
        Set<String> ids = new LinkedHashSet<>();
        for (Seat seat : listing().getSeats()) {
            ids.add(seat.getListingId());
        }

        return ids;
    }

    public static BlendedManager newInstance(Listing incomingListing) {
        return new BlendedManager(incomingListing);
    }

    public String getCommaSeparatedUniqueListingIds() {
        return StringUtils.join(getUniqueListingIds(),",");
    }

    public String getCurrencyCode() {
        return listing().getPrice().getCurrency();
    }

    public String getMainListingId() {
        return mMainListingId;
    }

    public int getSeatQuantityOfListing(String listingId) {
        int qty = 0;
        for (Seat seat : listing().getSeats()) {
            // TextUtils.equals treats two nulls as equal. Seats A, B, A queried with A give 2, and
            // an unknown id gives 0.
            if (TextUtils.equals(seat.getListingId(), listingId)) {
                qty++;
            }
        }
        return qty;
    }

    /**
     * Returns the cached set itself, so changes made through it also alter later
     * getCommaSeparatedUniqueListingIds results.
     */
    public Set<String> getUniqueListingIds() {
        return mUniqueListingIds;
    }

    public boolean hasMultipleListings() {
        return listing().getMultipleListing();
    }

    public boolean isAllGeneralAdmission() {
        return mIsAllGeneralAdmission;
    }

    public boolean isCurrencyConversionApplied() {
        return mIsCurrencyConversionApplied;
    }

    public boolean isUserListing() {
        return ListingsExtensions.isUserListing(listing);
    }

    public Listing listing() {
        return listing;
    }

    public void setIsCurrencyConversionApplied(boolean isCurrencyConversionApplied) {
        mIsCurrencyConversionApplied = isCurrencyConversionApplied;
    }
}
