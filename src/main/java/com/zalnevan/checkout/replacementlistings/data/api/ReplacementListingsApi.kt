/*
 * Declares the Retrofit endpoints that load data for replacement listings: legal-buyer attendees,
 * fulfillment windows, buyer-pays pricing, listing details and inventory search. Each call is a
 * suspend function that takes headers built by the caller and returns a parsed response model.
 */
package com.zalnevan.checkout.replacementlistings.data.api

import com.zalnevan.checkout.replacementlistings.usecase.model.DetailedListingResp
import com.zalnevan.checkout.replacementlistings.usecase.model.GetBuyerPaysResp
import com.zalnevan.checkout.replacementlistings.usecase.model.GetFulfillmentResp
import com.zalnevan.checkout.replacementlistings.usecase.model.LegalBuyerResp
import com.zalnevan.checkout.replacementlistings.usecase.model.ListingsResponse

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface ReplacementListingsApi {
    companion object {
        private const val QUERY_FULFILLMENT_BUYER_CONTACT_GUID = "buyerContactGuid"

        private const val API_LEGAL_BUYER_BASE = "legalbuyer/attendees/"

        private const val API_FULFILLMENT_LISTING_BASE = "/fulfillment/window/v1/listing/"

        private const val API_BUYER_PAY_PATH = "/pricing/aip/v1/buyerpays"

        private const val API_INVENTORY_BLENDED_PATH = "/search/inventory/v2/listings"

        private const val API_LISTING_DETAILS_PATH = "/inventory/listings/v2/"
    }

    /**
     * The leading slash makes Retrofit resolve this path from the host root, ignoring any path in
     * the base URL. A null eventId leaves the query parameter out.
     */
    @GET("/bfn/v1.4/AND/$API_LEGAL_BUYER_BASE")
    suspend fun getLegalBuyer(
        @HeaderMap headers: Map<String, String>,
        @Query("eventId") eventId: String?
    ): LegalBuyerResp

    /**
     * Uses the same path as getFulfillmentWindowsForListing and differs only by adding the
     * buyerContactGuid query. Retrofit throws at call time if a path value such as listingId is
     * null.
     */
    @GET("$API_FULFILLMENT_LISTING_BASE{listingId}/")
    suspend fun getFulfillmentWindowForListing(@HeaderMap headers: Map<String, String>, @Path("listingId") listingId: String?, @Query(QUERY_FULFILLMENT_BUYER_CONTACT_GUID) contactGuid: String): GetFulfillmentResp

    @GET("$API_FULFILLMENT_LISTING_BASE{listingId}/")
    suspend fun getFulfillmentWindowsForListing(
        @HeaderMap headers: Map<String, String>,
        @Path("listingId") listingId: String?
    ): GetFulfillmentResp

    /**
     * The request is sent as the body through the configured converter. A null versionName drops
     * nativeVersion from the query.
     */
    @POST("$API_BUYER_PAY_PATH")
    suspend fun getBuyerPays(
        @HeaderMap headers: Map<String, String>,
        @Query("shstore") shStore: String,
        @Query("nativeVersion") versionName: String?,
        @Body request: GetBuyerPaysReq
    ): GetBuyerPaysResp

    /**
     * The default empty map adds no query parameters. Otherwise each entry becomes one query
     * parameter.
     */
    @GET("$API_LISTING_DETAILS_PATH{listingId}")
    suspend fun getListingDetails(
        @HeaderMap headers: Map<String, String>,
        @Path("listingId") listingId: String?,
        @QueryMap queries: Map<String, String> = emptyMap()
    ): DetailedListingResp

    @GET("$API_INVENTORY_BLENDED_PATH")
    suspend fun getListings(
        @HeaderMap headers: Map<String, String>,
        @QueryMap query: Map<String, String>?
    ): ListingsResponse
}
