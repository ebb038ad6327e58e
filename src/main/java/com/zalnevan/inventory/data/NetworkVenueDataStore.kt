/*
 * Fetches a venue configuration on the IO dispatcher, maps the first returned entry into the
 * domain VenueConfig and wraps it in Success; any exception thrown by the call or the mapping
 * yields Failure instead.
 */
package com.zalnevan.inventory.data

import com.zalnevan.inventory.usecase.GetVenueConfigResult
import com.zalnevan.inventory.usecase.data.VenueDataStore
import com.zalnevan.inventory.usecase.model.VenueConfig
import com.zalnevan.inventory.usecase.model.VenueZone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class NetworkVenueDataStore(private val venueApi: CatalogVenueApi,
                            private val anonymousRequestHeaders : Map<String, String>) : VenueDataStore {
    override suspend fun getVenueConfig(venueConfigId: String): GetVenueConfigResult {
       return withContext(Dispatchers.IO) {
           try {
               // Only the first configuration is used; an empty list throws here and lands in the
               // catch, and the flag parameters keep their API defaults.
               val resp = venueApi.getVenueConfigs(anonymousRequestHeaders, venueConfigId).venueConfiguration[0]
               // Seating zones are cut down to id and name, and staticImageUrl is not carried
               // over.
               val config = VenueConfig(resp.id, resp.description, resp.venueId, resp.active,
                   resp.staticImageCompleteUrl, resp.generalAdmissionOnly, resp.isSectionMapped, resp.venueConfigurationVersion,
                   resp.map, resp.seatingZones.map { VenueZone(id = it.id, name = it.name) }, resp.sectionZoneMetas)
               return@withContext GetVenueConfigResult.Success(config)
           } catch (exception: Exception) {
               GetVenueConfigResult.Failure
           }
        }
    }
}
