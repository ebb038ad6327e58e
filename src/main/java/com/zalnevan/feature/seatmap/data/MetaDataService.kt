/*
 * Retrofit interface for one GET call to the venue configurations endpoint; headers and query
 * parameters come in as maps, for example a MetadataRequest's header and form.
 */
package com.zalnevan.feature.seatmap.data

import com.zalnevan.feature.seatmap.data.models.VenueConfigResponse
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.QueryMap

private const val API_CATALOG_VENUE_BASE = "/catalog/venues/v3/venueconfigurations"

interface MetaDataService {

    @GET(API_CATALOG_VENUE_BASE)
    suspend fun getVenueConfigurations(
            @HeaderMap headers: Map<String, String>,
            @QueryMap queries: Map<String, String>): VenueConfigResponse
}
