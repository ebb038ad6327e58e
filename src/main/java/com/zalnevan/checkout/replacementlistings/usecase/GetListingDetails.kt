/*
 * Forwards a listing id to the services' getListingDetails on the IO dispatcher without checking
 * it, so even a blank id reaches the service.
 */
package com.zalnevan.checkout.replacementlistings.usecase

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.zalnevan.checkout.replacementlistings.usecase.data.ReplacementListingsServices

class GetListingDetails(
    private val replacementListingsServices: ReplacementListingsServices
) {

    suspend operator fun invoke(listingId: String): GetListingDetailsResult = withContext(Dispatchers.IO) {
        replacementListingsServices.getListingDetails(listingId)
    }
}
