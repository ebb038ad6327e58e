/*
 * Outcomes of a tile image load; Success is open so that other results can extend it.
 */
package com.zalnevan.seatmap.usecase

sealed class ImageResult {
    object Loading : ImageResult()
    open class Success() : ImageResult()
    data class Failure(val exception : Throwable) : ImageResult()
}
