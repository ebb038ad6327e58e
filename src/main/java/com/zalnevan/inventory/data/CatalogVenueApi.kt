/*
 * Declares the Retrofit contract for reading venue configurations from the catalog venue service;
 * the path and query names come from the private constants below, and each call carries
 * caller-supplied headers.
 */
package com.zalnevan.inventory.data

import com.zalnevan.inventory.data.model.GetVenueConfigResp
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Query

interface CatalogVenueApi {

    /**
     * The full path resolves to /catalog/venues/v3/venueconfigurations, and the two Boolean flags
     * go out as query parameters defaulting to true and false.
     */
    @GET("$ROOT_PATH_CATALOG_VENUE$PATH_CONFIGURATIONS")
    suspend fun getVenueConfigs(
        @HeaderMap headers: Map<String, String>,
        @Query(QUERY_EVENT_ID) eventId: String,
        @Query(QUERY_IS_SECTION_ZONE_REQUIRED) isSectionZoneRequired: Boolean = true,
        @Query(QUERY_IS_SECTION_METAS_REQUIRED) isSectionMetasRequired: Boolean = false
    ): GetVenueConfigResp
}

private const val ROOT_PATH_CATALOG_VENUE = "/catalog/venues/v3"

private const val PATH_CONFIGURATIONS = "/venueconfigurations"

private const val QUERY_IS_SECTION_METAS_REQUIRED = "includeMetas"

private const val QUERY_IS_SECTION_ZONE_REQUIRED = "isSectionZoneRequired"

private const val QUERY_EVENT_ID = "eventId"
