package com.zalnevan.checkout.replacementlistings.usecase

import ci.b1_2
import ci.i_2
import com.zalnevan.checkout.replacementlistings.usecase.data.ReplacementListingsServices

class GetListingDetails(
    private val replacementListingsServices: ReplacementListingsServices
) {

    /**
     * listingId is passed through unchecked; a blank id still reaches the service.
     */
    suspend operator fun invoke(listingId: String): GetListingDetailsResult = i_2.g(b1_2.b()) {
        replacementListingsServices.getListingDetails(listingId)
    }
}
