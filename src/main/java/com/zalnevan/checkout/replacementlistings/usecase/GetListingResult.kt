/*
 * Listing fetch outcome: Failure has no data, while Success wraps a single Listing.
 */
package com.zalnevan.checkout.replacementlistings.usecase

import com.zalnevan.checkout.replacementlistings.usecase.model.Listing

sealed class GetListingResult {

    object Failure : GetListingResult()
    data class Success(val listing: Listing) : GetListingResult()
}
