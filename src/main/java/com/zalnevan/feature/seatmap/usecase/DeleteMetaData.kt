/*
 * Forwards venue and config ids to the local store to delete stored metadata.
 */
package com.zalnevan.feature.seatmap.usecase

class DeleteMetaData(private val localdataStore: LocalMetaDataStore) {
    suspend operator fun invoke(venueId: String?, configId: String?) {
        localdataStore.deleteMetadata(venueId, configId)
    }
}
