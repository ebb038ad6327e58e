/*
 * Forwards venue and config ids and a JSON metadata object, possibly null, to the local store's
 * save.
 */
package com.zalnevan.feature.seatmap.usecase

import com.google.gson.JsonObject

class SaveMetaData(private val localdataStore: LocalMetaDataStore) {
    suspend operator fun invoke(venueId: String?, configId: String?, metaData: JsonObject?) {
        localdataStore.saveMetadata(venueId, configId, metaData)
    }
}
