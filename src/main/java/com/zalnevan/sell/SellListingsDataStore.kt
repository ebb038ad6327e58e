/*
 * Contract for sources that return a seller's listing count for one status and a sales count.
 */
package com.zalnevan.sell

import io.reactivex.Observable

import com.zalnevan.core.models.mytickets.SellerListingStatus
import com.zalnevan.sell.viewmodel.ListingStatusResponse

interface SellListingsDataStore {
    fun getSellerListings(listingStatus: SellerListingStatus): Observable<ListingStatusResponse>

    fun getSales(): Observable<Int>
}
