/*
 * Checks a listing query on the IO dispatcher and calls the services' getListings only when the
 * query holds a listing id; otherwise it fails without calling the service.
 */
package com.zalnevan.checkout.replacementlistings.usecase

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.zalnevan.checkout.replacementlistings.usecase.data.ReplacementListingsServices

class GetListing(private val replacementListingsServices: ReplacementListingsServices) {

    suspend operator fun invoke(query: Map<String, String>): GetListingResult = withContext(Dispatchers.IO) {
        when {
            query.isEmpty() -> GetListingResult.Failure
            // A missing key fails, and so does a blank value such as "listingIds" to " ".
            query[LISTING_ID_PARAM].isNullOrBlank() -> GetListingResult.Failure
            else -> replacementListingsServices.getListings(query)
        }
    }

    companion object {
        const val LISTING_ID_PARAM = "listingIds"
    }
}
