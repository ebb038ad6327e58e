/*
 * Suspending service calls for a replacement listing: buyer-pays pricing, fulfillment for a
 * listing and contact, legal buyer by event, listing details, and a listing search by query. Each
 * returns its own result type from the usecase package.
 */
package com.zalnevan.checkout.replacementlistings.usecase.data

import com.zalnevan.checkout.replacementlistings.usecase.GetBuyerPaysResult
import com.zalnevan.checkout.replacementlistings.usecase.GetFulfillmentResult
import com.zalnevan.checkout.replacementlistings.usecase.GetLegalBuyerResult
import com.zalnevan.checkout.replacementlistings.usecase.GetListingDetailsResult
import com.zalnevan.checkout.replacementlistings.usecase.GetListingResult

/**
 * The listing, fulfillment, buyer-pays and legal-buyer calls a replacement listing needs.
 */
interface ReplacementListingsServices {
    /**
     * Every argument except quantity is nullable, so an implementation has to handle a missing
     * listing id, version name or delivery method id.
     */
    suspend fun getBuyerPays(
        listingId: String?,
        quantity: Int,
        appVersionName: String?,
        deliveryMethodId: String?
    ): GetBuyerPaysResult

    suspend fun getFulfillmentForListing(listingId: String?, contactGuid: String?): GetFulfillmentResult

    suspend fun getLegalBuyer(eventId: String?): GetLegalBuyerResult

    suspend fun getListingDetails(listingId: String?): GetListingDetailsResult

    /**
     * The query is a map of string parameters and may itself be null.
     */
    suspend fun getListings(query: Map<String, String>?): GetListingResult
}
