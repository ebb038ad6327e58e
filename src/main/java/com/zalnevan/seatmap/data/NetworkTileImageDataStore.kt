/*
 * Downloads a venue image over the network on Dispatchers.IO. It builds the URL from configId
 * alone, requests it with headers from BasicUserRequest, and hands the raw response to
 * SeatMapImageParser. The venueId, version and zoomLevel arguments are ignored. Only failures from
 * the request are turned into Failure here; parsing runs outside the try.
 */
package com.zalnevan.seatmap.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import com.zalnevan.feature.seatmap.data.SeatMapImageService
import com.zalnevan.network.request.BasicUserRequest
import com.zalnevan.seatmap.usecase.ImageResult
import com.zalnevan.seatmap.usecase.RemoteTileImageDataStore
import com.zalnevan.seatmap.util.SeatMapImageParser

class NetworkTileImageDataStore(
    private val seatMapImageService: SeatMapImageService,
    private val imageParser: SeatMapImageParser
) : RemoteTileImageDataStore {

    /**
     * %1s is replaced by configId, so configId "42" gives a path ending in Seatmaps/42/field.png.
     */
    private val imageUrl =
        "https://media.seatmaps.example/product/image/upload/Seatmaps/%1s/field.png"

    private fun getImageUrl(venueConfigId: String) = String.format(imageUrl, venueConfigId)

    override suspend fun getTileImage(
        venueId: String,
        configId: String,
        version: String,
        zoomLevel: Int
    ): ImageResult = withContext(Dispatchers.IO) {
        val parsedResponse = try {
            seatMapImageService.getRawUrl(
                getImageUrl(configId),
                BasicUserRequest().generateHeaders()
            )
        } catch (exception: Exception) {
            // Any exception thrown by the request is returned as a Failure result rather than
            // thrown to the caller.
            return@withContext ImageResult.Failure(exception)
        }
        imageParser.parseTileImage(parsedResponse)
    }
}
