package com.zalnevan.checkout.replacementlistings.usecase

import ci.b1_2
import ci.i_2
import com.zalnevan.checkout.replacementlistings.usecase.data.ReplacementListingsServices

class GetListing(private val replacementListingsServices: ReplacementListingsServices) {

    suspend operator fun invoke(query: Map<String, String>): GetListingResult = i_2.g(b1_2.b()) {
        // A query without a non-blank listingIds value fails here, so the service is never called
        // with it.
        when {
            query.isEmpty() -> GetListingResult.Failure
            query[LISTING_ID_PARAM].isNullOrBlank() -> GetListingResult.Failure
            else -> replacementListingsServices.getListings(query)
        }
    }

    companion object {
        const val LISTING_ID_PARAM = "listingIds"
    }
}
