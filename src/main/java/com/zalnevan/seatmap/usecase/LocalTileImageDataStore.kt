/*
 * Local tile store that reads like the remote store and can also save network results and delete
 * them per venue configuration.
 */
package com.zalnevan.seatmap.usecase

import com.zalnevan.seatmap.data.NetworkSuccessResult

interface LocalTileImageDataStore : RemoteTileImageDataStore {
    suspend fun saveTileImage(
        venueId: String,
        configId: String,
        result: NetworkSuccessResult
    )

    suspend fun deleteTileImage(venueId: String, configId: String)
}
