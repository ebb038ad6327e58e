package com.zalnevan.buy.event.domain.listings

import com.zalnevan.inventory.models.Listings

/**
 * An interface for defining a datastore to return listings
 */
interface ListingsDataStore {
    /**
     * Suspending, so callers need a coroutine or another suspend function.
     */
    suspend fun getListings(params: GetListingsParams): Listings?
}
