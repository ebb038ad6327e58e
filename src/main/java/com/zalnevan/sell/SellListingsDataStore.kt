package com.zalnevan.sell

import bh.l_2

import com.zalnevan.core.models.mytickets.SellerListingStatus
import com.zalnevan.sell.viewmodel.ListingStatusResponse

/**
 * Source of per-status listing counts and the seller's sales count.
 */
interface SellListingsDataStore {
    fun getSellerListings(listingStatus: SellerListingStatus): l_2<ListingStatusResponse>

    fun getSales(): l_2<Int>
}
