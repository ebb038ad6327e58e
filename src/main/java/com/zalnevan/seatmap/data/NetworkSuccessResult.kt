/*
 * Successful image result holding the decoded bitmap and its re-encoding format.
 */
package com.zalnevan.seatmap.data

import android.graphics.Bitmap

import com.zalnevan.seatmap.usecase.ImageResult

data class NetworkSuccessResult(
    val venueBitmap: Bitmap,
    val format: Bitmap.CompressFormat
) : ImageResult.Success()
