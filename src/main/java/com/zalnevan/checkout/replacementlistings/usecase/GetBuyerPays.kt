/*
 * Use case that fetches the buyer-pays total for a listing by delegating to the services on the IO
 * dispatcher.
 */
package com.zalnevan.checkout.replacementlistings.usecase

import com.zalnevan.checkout.replacementlistings.usecase.data.ReplacementListingsServices
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GetBuyerPays(private val replacementListingsServices: ReplacementListingsServices) {
    suspend operator fun invoke(
        listingId: String?,
        quantity: Int,
        appVersionName: String?,
        deliveryMethodId: String?
    ): GetBuyerPaysResult {
        // Arguments pass through unchanged, nulls included; the services produce the result.
        return withContext(Dispatchers.IO) {
            replacementListingsServices.getBuyerPays(
                listingId = listingId,
                quantity = quantity,
                appVersionName = appVersionName,
                deliveryMethodId = deliveryMethodId
            )
        }
    }
}
