/*
 * Updates a listing's purchase price over the network, turning the callback-based inventory call
 * into a suspend function that returns true on success and false on failure.
 */
package com.zalnevan.sell.data

import com.zalnevan.core.models.AmountCurrency
import com.zalnevan.inventory.api.DoListingActionResp
import com.zalnevan.inventory.api.InventoryServices
import com.zalnevan.inventory.api.UpdatePurchasePriceReq
import com.zalnevan.network.retrofit.SHApiErrorResponse
import com.zalnevan.network.retrofit.SHApiResponseListener
import com.zalnevan.sell.usecase.ListingsDataStore
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class NetworkListingsDataStore(
    private val inventoryApi: InventoryServices.InventoryApi = InventoryServices.getInventoryApi()
) : ListingsDataStore {

    override suspend fun updatePurchasePrice(listingId: String, purchasePrice: AmountCurrency): Boolean {
        // Suspends the caller until one of the two listener callbacks resumes the continuation;
        // each callback resumes it once.
        return suspendCoroutine { continuation ->
            val req = UpdatePurchasePriceReq(purchasePrice)

            inventoryApi.updatePurchasePrice(req.generateHeaders(), listingId, req)
                .async(this, object: SHApiResponseListener<DoListingActionResp>() {
                    override fun onSuccess(response: DoListingActionResp?) {
                        super.onSuccess(response)
                        // The response body is ignored, so true means only that the call finished
                        // without an error.
                        continuation.resume(true)
                    }

                    override fun onFailure(response: SHApiErrorResponse) {
                        super.onFailure(response)
                        // Failure details are dropped here, so callers only ever see false.
                        continuation.resume(false)
                    }
                })
        }
    }
}
