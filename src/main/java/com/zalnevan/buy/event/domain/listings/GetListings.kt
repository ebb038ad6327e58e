/*
 * Fetches listings by passing the params straight to the data store and returning its result,
 * including null.
 */
package com.zalnevan.buy.event.domain.listings

import com.zalnevan.inventory.models.Listings

/**
 * Use case for retrieving listings
 */
class GetListings(private val listingsDataStore: ListingsDataStore) {

    suspend operator fun invoke(params: GetListingsParams): Listings? {
        return listingsDataStore.getListings(params)
    }
}
