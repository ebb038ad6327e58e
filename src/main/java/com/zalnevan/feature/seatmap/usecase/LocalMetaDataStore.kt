/*
 * Extends the metadata read contract with saving and deleting by venue and config id.
 */
package com.zalnevan.feature.seatmap.usecase

import com.google.gson.JsonObject

interface LocalMetaDataStore: RemoteMetaDataStore {
    suspend fun saveMetadata(venueId: String?, configId: String?, response: JsonObject?)
    suspend fun deleteMetadata(venueId: String?, configId: String?)
}
