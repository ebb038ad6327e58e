/*
 * Fetches replacement listings for an event and listing on the IO dispatcher. Blank ids fail early
 * with IllegalArguments, without calling the data store. A store success with no items becomes a
 * NoReplacementListings failure, and every other store result is returned unchanged.
 */
package com.zalnevan.checkout.replacementlistings.usecase

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.zalnevan.checkout.replacementlistings.usecase.data.ReplacementListingDataStoreResult
import com.zalnevan.checkout.replacementlistings.usecase.data.ReplacementListingsDataStore

class GetReplacementListings(private val replacementListingsDataStore: ReplacementListingsDataStore) {

    suspend operator fun invoke(
        eventId: String,
        listingId: String,
        quantity: Int
    ): ReplacementListingDataStoreResult = withContext(Dispatchers.IO) {
        when {
            eventId.isBlank() || listingId.isBlank() -> ReplacementListingDataStoreResult.Failure.IllegalArguments
            else -> replacementListingsDataStore.getReplacementListings(eventId, listingId, quantity).let { dataStoreResult ->
                when (dataStoreResult) {
                    is ReplacementListingDataStoreResult.Success -> {
                        when {
                            // For example, a Success with an empty items list is returned as
                            // NoReplacementListings, so callers never receive an empty success.
                            dataStoreResult.items.isEmpty() -> ReplacementListingDataStoreResult.Failure.NoReplacementListings
                            else -> dataStoreResult
                        }
                    }
                    else -> dataStoreResult
                }
            }
        }
    }
}
