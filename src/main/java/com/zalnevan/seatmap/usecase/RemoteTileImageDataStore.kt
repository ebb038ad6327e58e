/*
 * Fetches a tile image for a venue configuration, version and zoom level.
 */
package com.zalnevan.seatmap.usecase

interface RemoteTileImageDataStore {
    suspend fun getTileImage(
        venueId: String,
        configId: String,
        version: String,
        zoomLevel: Int,
    ) : ImageResult
}
