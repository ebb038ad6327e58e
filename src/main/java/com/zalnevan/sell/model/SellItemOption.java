/*
 * Lists the selling menu entries. Each pairs a string resource for its title with a fixed
 * interaction label, and both are set once in the constructor and exposed as public final fields.
 */
package com.zalnevan.sell.model;

import com.zalnevan.sell.R;

public enum SellItemOption {
    ACTIVE_LISTINGS(R.string.mytickets_active_listings, "Click: Active Listings"),
    PENDING_LISTINGS(R.string.mytickets_pending_listings, "Click: Pending Listings"),
    DEACTIVATED_LISTINGS(R.string.mytickets_deactivated_listings, "Click: Deactivated Listings"),
    EXPIRED_LISTINGS(R.string.mytickets_expired_listings, "Click: Expired Listings"),
    SALES(R.string.mytickets_sales, "Click: Sales"),
    PAYMENTS(R.string.myaccount_payments, "Click: Payments");

    public final int mTitleResource;
    public final String mApplicationInteraction;

    private SellItemOption(int title, String appInteraction) {
        mTitleResource = title;
        mApplicationInteraction = appInteraction;
    }
}
