/*
 * Fetches venue metadata over the network. It builds a MetadataRequest for the 2D map with
 * metadata included, calls MetaDataService on the IO dispatcher, and returns the first venue
 * configuration, or null.
 */
package com.zalnevan.feature.seatmap.data

import com.google.gson.JsonObject
import com.zalnevan.feature.seatmap.usecase.RemoteMetaDataStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private const val VALUE_MAPTYPE_2D = "2d"

class NetworkMetaDataStore(private val service: MetaDataService) : RemoteMetaDataStore {

    override suspend fun getMetaData(venueId: String?, configId: String?, configVersion: String?, eventId: String?): JsonObject? {

        // Null arguments become empty strings, so every parameter key is always sent.
        val request = MetadataRequest().eventId(eventId.orEmpty()).venueId(venueId.orEmpty()).venueConfigId(configId.orEmpty()).includeMetas(true).mapType(VALUE_MAPTYPE_2D).venueConfigVersion(configVersion.orEmpty())

        return withContext(Dispatchers.IO) {
            try {
                val metaData = service.getVenueConfigurations(request.header, request.form)

                if (metaData != null) {
                    metaData.venueConfiguration?.firstOrNull()
                } else {
                    null
                }
            } catch (e: Exception) {
                null
            }
        }
    }
}
