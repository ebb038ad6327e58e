/*
 * Read contract returning venue configuration metadata as a JSON object, or null.
 */
package com.zalnevan.feature.seatmap.usecase

import com.google.gson.JsonObject

interface RemoteMetaDataStore {
    suspend fun getMetaData(venueId: String?, configId: String?, configVersion: String?, eventId: String?): JsonObject?
}
