/*
 * Defines a suspending Retrofit GET that returns ListingsResponse, with each call's headers and
 * query parameters passed in as maps.
 */
package com.zalnevan.buy.event.data.listings

import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.QueryMap

/**
 * The leading slash makes Retrofit resolve this from the base URL's host, dropping any base path.
 */
private const val API_INVENTORY_BLENDED_PATH = "/search/inventory/v2/listings"

interface InventoryEventService {
    @GET(API_INVENTORY_BLENDED_PATH)
    suspend fun getListings(
        @HeaderMap headers: Map<String, String>,
        @QueryMap query: Map<String, String>
    ): ListingsResponse
}
