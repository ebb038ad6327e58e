/*
 * Asks the sell API whether sales tax applies to an event, sending anonymous request headers, and
 * turns the callback listener into a suspend function that returns a Boolean.
 */
package com.zalnevan.sell.data

import com.zalnevan.network.request.BasicAnonymousRequest
import com.zalnevan.network.retrofit.SHApiErrorResponse
import com.zalnevan.network.retrofit.SHApiResponseListener
import com.zalnevan.sell.api.SalesTaxEligibilityResponse
import com.zalnevan.sell.api.SellServices
import com.zalnevan.sell.usecase.SalesTaxesDataStore
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class NetworkSalesTaxesDataStore(
    private val sellApi: SellServices.SellApi = SellServices.getSellApi()
) : SalesTaxesDataStore {

    override suspend fun appliesSalesTaxesToEvent(eventId: String): Boolean {
        // Suspends until one of the callbacks resumes the continuation.
        return suspendCoroutine { continuation ->
            sellApi.getSalesTaxEligibility(BasicAnonymousRequest().generateHeaders(), eventId)
                .async(this, object : SHApiResponseListener<SalesTaxEligibilityResponse>() {
                    override fun onSuccess(response: SalesTaxEligibilityResponse?) {
                        super.onSuccess(response)
                        // A null body counts as not taxable, so only a body with applySalesTax
                        // true returns true.
                        continuation.resume(response?.getApplySalesTax() ?: false)
                    }

                    override fun onFailure(response: SHApiErrorResponse) {
                        super.onFailure(response)
                        // Errors also yield false, so callers cannot tell a failed lookup from an
                        // event without sales tax.
                        continuation.resume(false)
                    }
                })
        }
    }
}
