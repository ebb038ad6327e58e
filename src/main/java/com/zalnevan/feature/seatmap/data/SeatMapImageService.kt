/*
 * Retrofit interface that GETs any given URL with the given headers and returns the raw response
 * body.
 */
package com.zalnevan.feature.seatmap.data

import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Url

interface SeatMapImageService {

    @GET
    suspend fun getRawUrl(@Url url: String, @HeaderMap headers: Map<String, String>): ResponseBody
}

const val TILE_ZOOM_LEVEL_STEP_DECREMENT = 2
