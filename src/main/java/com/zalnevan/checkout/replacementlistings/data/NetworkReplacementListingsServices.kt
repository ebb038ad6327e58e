/*
 * Fetches checkout data for replacement listings through the API on the IO dispatcher and maps
 * each response to a Success or Failure result. Each call uses one of three header maps from the
 * constructor: buyer-pays headers for pricing, guest headers for the legal buyer, and anonymous
 * headers for fulfillment, details and listings. An Exception from the call or the mapping becomes
 * Failure, so callers branch on the result type. The calls are independent and need no order.
 */
package com.zalnevan.checkout.replacementlistings.data

import com.zalnevan.checkout.replacementlistings.data.api.GetBuyerPaysReq
import com.zalnevan.checkout.replacementlistings.data.api.ReplacementListingsApi
import com.zalnevan.checkout.replacementlistings.usecase.GetBuyerPaysResult
import com.zalnevan.checkout.replacementlistings.usecase.GetFulfillmentResult
import com.zalnevan.checkout.replacementlistings.usecase.GetLegalBuyerResult
import com.zalnevan.checkout.replacementlistings.usecase.GetListingDetailsResult
import com.zalnevan.checkout.replacementlistings.usecase.GetListingResult
import com.zalnevan.checkout.replacementlistings.usecase.data.ReplacementListingsServices
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class NetworkReplacementListingsServices(
    private val replacementListingsApi: ReplacementListingsApi,
    private var anonymousRequestHeaders: Map<String, String>,
    private val buyerPaysRequestHeaders: Map<String, String>,
    private val hawkGuestRequestHeaders: Map<String, String>,
    private val shStoreId: String,
) : ReplacementListingsServices {

    override suspend fun getBuyerPays(
        listingId: String?,
        quantity: Int,
        appVersionName: String?,
        deliveryMethodId: String?
    ) = withContext(Dispatchers.IO) {
        // The request always carries exactly this one item, so the returned total covers only this
        // listing at the given quantity and delivery method.
        val listingItemReq =
            GetBuyerPaysReq.ListingItemReq(listingId = listingId, quantity = quantity, deliveryMethodId = deliveryMethodId)
        try {
            val req = GetBuyerPaysReq(listingItems = listOf(listingItemReq))
            return@withContext replacementListingsApi.getBuyerPays(
                headers = buyerPaysRequestHeaders,
                shStore = shStoreId,
                versionName = appVersionName,
                request = req,
            ).let {
                // Only the value of getTotalCost reaches the caller, not the rest of the response.
                GetBuyerPaysResult.Success(it.buyerPaysResponse.getTotalCost())
            }
        } catch (e: Exception) {
            // Any Exception from the network call or from reading the response ends here, and its
            // cause is dropped.
            return@withContext GetBuyerPaysResult.Failure
        }
    }

    override suspend fun getFulfillmentForListing(
        listingId: String?,
        contactGuid: String?
    ) = withContext(Dispatchers.IO) {
        try {
            // A non-empty contactGuid selects the single-window endpoint with the contact. A null
            // or "" value selects the plural endpoint, which takes only the listing id.
            return@withContext if (!contactGuid.isNullOrEmpty()) {
                replacementListingsApi.getFulfillmentWindowForListing(
                    headers = anonymousRequestHeaders,
                    listingId = listingId,
                    contactGuid = contactGuid
                )
            } else {
                replacementListingsApi.getFulfillmentWindowsForListing(
                    headers = anonymousRequestHeaders,
                    listingId = listingId,
                )
            }.let {
                // A call that succeeds but returns a null or empty window list still counts as
                // Failure, so Success always holds at least one window.
                if (it.fulfillmentWindows.isNullOrEmpty()) {
                    GetFulfillmentResult.Failure
                } else {
                    GetFulfillmentResult.Success(it.fulfillmentWindows)
                }
            }
        } catch (e: Exception) {
            return@withContext GetFulfillmentResult.Failure
        }
    }

    /**
     * Get Legal Buyer
     */
    override suspend fun getLegalBuyer(eventId: String?) = withContext(Dispatchers.IO) {
        try {
            // This is the only call that sends the guest headers.
            replacementListingsApi.getLegalBuyer(eventId = eventId, headers = hawkGuestRequestHeaders)
                .let {
                    GetLegalBuyerResult.Success(it.attendeeTypeInfo)
                }
        } catch (e: Exception) {
            return@withContext GetLegalBuyerResult.Failure
        }
    }

    /**
     * Get Listing Details
     */
    override suspend fun getListingDetails(listingId: String?) = withContext(Dispatchers.IO) {
        try {
            return@withContext replacementListingsApi.getListingDetails(
                headers = anonymousRequestHeaders,
                listingId = listingId
            ).let {
                GetListingDetailsResult.Success(it.products)
            }
        } catch (e: Exception) {
            return@withContext GetListingDetailsResult.Failure
        }

    }

    /**
     * Get the first listing matching the query
     */
    override suspend fun getListings(query: Map<String, String>?) = withContext(Dispatchers.IO) {
        try {
            return@withContext replacementListingsApi.getListings(
                headers = anonymousRequestHeaders,
                query = query,
            ).listing?.takeIf { !it.isNullOrEmpty() }?.let {
                GetListingResult.Success(it[0])
            } ?: GetListingResult.Failure
        } catch (e: Exception) {
            return@withContext GetListingResult.Failure
        }
    }
}
