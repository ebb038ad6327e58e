/*
 * Suspending fetch of replacement listings by event id, listing id and quantity.
 */
package com.zalnevan.checkout.replacementlistings.usecase.data

interface ReplacementListingsDataStore {
    suspend fun getReplacementListings(eventId: String, listingId: String, quantity: Int): ReplacementListingDataStoreResult
}
