/*
 * Combines the counts for four listing statuses and for sales into one ListingCount through the
 * data store.
 */
package com.zalnevan.sell

import io.reactivex.Observable

import com.zalnevan.core.models.mytickets.SellerListingStatus

class SellRepository(
    private val dataStore: SellListingsDataStore
) {

    fun getListings(): Observable<ListingCount> {
        // zip emits only after all five sources have emitted, pairs their nth values, and fails as
        // a whole if any one source errors; subscribing starts all five requests.
        return Observable.zip(
            dataStore.getSellerListings(SellerListingStatus.ACTIVE),
            dataStore.getSellerListings(SellerListingStatus.INACTIVE),
            dataStore.getSellerListings(SellerListingStatus.EXPIRED),
            dataStore.getSellerListings(SellerListingStatus.PENDING),
            dataStore.getSales()
        ) { active, inactive, expired, pending, sales ->
            ListingCount(
                active = active.count,
                inactive = inactive.count,
                expired = expired.count,
                pending = pending.count,
                sales = sales
            )
        }
    }
}
