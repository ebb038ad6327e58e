/*
 * Loads a seat map tile image, trying the local store first and falling back to the remote store
 * on a miss.
 */
package com.zalnevan.seatmap.usecase

import com.zalnevan.seatmap.data.NetworkSuccessResult
import com.zalnevan.seatmap.models.SeatMapImageConfig

class GetTileImage(
    private val remoteTileImageDataStore: RemoteTileImageDataStore,
    private val localTileImageDataStore: LocalTileImageDataStore
) {
    suspend operator fun invoke(imageConfig: SeatMapImageConfig): ImageResult {
        with(imageConfig) {
            val loadLocalImageResult = localTileImageDataStore.getTileImage(
                venueId, venueConfigId, venueConfigVersion, zoomLevel
            )

            // Any other local result, including Failure or Loading, falls through to the remote
            // fetch.
            if (loadLocalImageResult is ImageResult.Success) {
                return loadLocalImageResult
            }

            val remoteImageResult =
                remoteTileImageDataStore.getTileImage(
                    venueId, venueConfigId, venueConfigVersion, zoomLevel
                )
            // On running out of memory, retry with a lower zoom level
            if (remoteImageResult is ImageResult.Failure && remoteImageResult.exception is OutOfMemoryError
                && imageConfig.zoomLevel - 2 > 0
            ) {
                // The recursive call checks the local store again at the lower zoom; for example,
                // zoom 5 tries 3 then 1, and at 1 the failure is returned.
                return invoke(imageConfig.copy(zoomLevel = imageConfig.zoomLevel - 2))
            }

            // Only NetworkSuccessResult values are saved, keyed by venue and config alone, without
            // version or zoom.
            if (remoteImageResult is NetworkSuccessResult) {
                localTileImageDataStore.saveTileImage(venueId, venueConfigId, remoteImageResult)
            }

            return remoteImageResult
        }
    }
}
