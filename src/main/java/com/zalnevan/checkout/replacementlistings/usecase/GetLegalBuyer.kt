/*
 * Use case that fetches legal-buyer data for an event through the services on the IO dispatcher.
 */
package com.zalnevan.checkout.replacementlistings.usecase

import com.zalnevan.checkout.replacementlistings.usecase.data.ReplacementListingsServices
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GetLegalBuyer(private val replacementListingsServices: ReplacementListingsServices) {
    suspend operator fun invoke(eventId: String?): GetLegalBuyerResult {
        return withContext(Dispatchers.IO) {
            // A null event id returns Failure without any service call.
            if (eventId == null) {
                return@withContext GetLegalBuyerResult.Failure
            }
            replacementListingsServices.getLegalBuyer(eventId)
        }
    }
}
