/*
 * Removes the stored tile image for a venue configuration from the local store.
 */
package com.zalnevan.seatmap.usecase

class DeleteTileImage(private val localImageDataStore: LocalTileImageDataStore) {
    suspend operator fun invoke(venueId : String, configId : String) {
        localImageDataStore.deleteTileImage(venueId, configId)
    }
}
