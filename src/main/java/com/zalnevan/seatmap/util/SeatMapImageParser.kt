/*
 * Turns a raw HTTP response body into an ImageResult. It checks that the body and its content type
 * exist, then reads all the bytes. Only a non-empty JPEG or PNG body is decoded with
 * BitmapFactory, and the bitmap is paired with the compress format that matches its declared type.
 * An IOException from reading and an OutOfMemoryError from decoding are sent to the ErrorReporter
 * before a Failure is returned; every other rejection returns a Failure without reporting.
 */
package com.zalnevan.seatmap.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory

import com.zalnevan.library.diagnostics.usecase.ErrorReporter
import com.zalnevan.seatmap.data.NetworkSuccessResult
import com.zalnevan.seatmap.usecase.ImageResult

import java.io.IOException

import okhttp3.MediaType
import okhttp3.ResponseBody

class SeatMapImageParser(private val errorReporter: ErrorReporter) {
    fun parseTileImage(rawResponse: ResponseBody?): ImageResult {
        try {
            val responseContentType: MediaType? = rawResponse?.contentType()
            if (rawResponse == null || responseContentType == null) {
                return ImageResult.Failure(Exception("Response does not have MediaType"))
            }
            // Reads the whole body into memory; an IOException here falls through to the outer
            // catch.
            val byteStream = rawResponse.bytes()
            val type = responseContentType.toString()
            // The match is case-insensitive but needs the whole string, so a type carrying
            // parameters such as "image/jpeg; q=1" is rejected.
            val isJpeg = byteStream.isNotEmpty() &&
                    JPEG_IMAGE.equals(type, true)
            val isPng = byteStream.isNotEmpty() &&
                    PNG_IMAGE.equals(type, true)
            if (!(isJpeg || isPng)) {
                return ImageResult.Failure(Exception("MediaType is neither jpeg not png"))
            }

            // This inner try catches only OutOfMemoryError, so a decoding failure that returns
            // null still reaches the null branch below.
            return try {
                val bitmap = BitmapFactory.decodeByteArray(byteStream, 0, byteStream.size)
                if (bitmap != null) {
                    // The format comes from the declared content type, not from the decoded bytes.
                    val compressType = if (isJpeg) {
                        Bitmap.CompressFormat.JPEG
                    } else {
                        Bitmap.CompressFormat.PNG
                    }
                    NetworkSuccessResult(bitmap, compressType)
                } else {
                    ImageResult.Failure(Exception("Venue Bitmap is null"))
                }
            } catch (e: OutOfMemoryError) {
                errorReporter.logHandledException(Exception("Decoding Bitmap result in OutOfMemoryError", e), null)
                ImageResult.Failure(e)
            }
        } catch (e: IOException) {
            errorReporter.logHandledException(e, null)
            return ImageResult.Failure(e)
        }
    }
}

private const val JPEG_IMAGE = "image/jpeg"

private const val PNG_IMAGE = "image/png"
