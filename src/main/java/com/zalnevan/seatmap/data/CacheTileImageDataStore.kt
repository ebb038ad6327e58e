/*
 * Keeps one venue image per venue and config pair in local storage, under a file name made of a
 * fixed prefix followed by venueId and configId. Reading decodes that file and records whether it
 * is JPEG or PNG, so a later save re-encodes it in the same format. Saving compresses the bitmap
 * at quality 100. The version and zoomLevel arguments are not used, and all work runs on
 * Dispatchers.Default.
 */
package com.zalnevan.seatmap.data

import android.graphics.Bitmap
import android.graphics.BitmapFactory

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import com.zalnevan.feature.seatmap.data.utils.SeatMapFileUtils
import com.zalnevan.library.diagnostics.usecase.ErrorReporter
import com.zalnevan.seatmap.usecase.ImageResult
import com.zalnevan.seatmap.usecase.LocalTileImageDataStore

import java.io.FileOutputStream
import java.io.IOException

private const val VENUE_BITMAP_FILE_NAME = "venue_bitmap"

private const val JPEG_IMAGE = "image/jpeg"

private const val PNG_IMAGE = "image/png"

class CacheTileImageDataStore(
    private val errorReporter: ErrorReporter,
    private val fileUtils: SeatMapFileUtils,
) : LocalTileImageDataStore {
    override suspend fun deleteTileImage(venueId: String, configId: String): Unit =
        withContext(Dispatchers.Default) {
            // Uses the same name as getTileImage and saveTileImage, so deleting removes exactly
            // the file those methods read and write.
            fileUtils.deleteFileIfExist("$VENUE_BITMAP_FILE_NAME$venueId$configId")
        }

    override suspend fun getTileImage(
        venueId: String,
        configId: String,
        version: String,
        zoomLevel: Int,
    ): ImageResult = withContext(Dispatchers.Default) {
        val venueBitmapFile = fileUtils.openFile("$VENUE_BITMAP_FILE_NAME$venueId$configId")
        // A missing file returns Failure without reporting anything, unlike the unknown-type and
        // out-of-memory cases below.
        if (!venueBitmapFile.exists()) {
            return@withContext ImageResult.Failure(
                Exception("Not able to decode the File")
            )
        }

        return@withContext try {
            val options = BitmapFactory.Options()
            val bitmap = BitmapFactory.decodeFile(venueBitmapFile.path, options)
            // decodeFile fills outMimeType from the file contents. Any type other than JPEG or
            // PNG, including null, is reported and returns Failure before the bitmap is used.
            val compressFormat = when (options.outMimeType) {
                JPEG_IMAGE -> Bitmap.CompressFormat.JPEG
                PNG_IMAGE -> Bitmap.CompressFormat.PNG
                else -> {
                    errorReporter.logHandledException(
                        Exception("Not able to decode the File -- unknown mime type: ${options.outMimeType}")
                    )
                    return@withContext ImageResult.Failure(
                        Exception("Not able to decode the File")
                    )
                }
            }
            // The bitmap can still be null even when the type is recognised, and that case also
            // becomes Failure.
            bitmap?.let { NetworkSuccessResult(it, compressFormat) }
                ?: ImageResult.Failure(Exception("Not able to decode the File"))
        } catch (e: OutOfMemoryError) {
            errorReporter.logHandledException(Exception(e))
            return@withContext ImageResult.Failure(
                Exception("Not able to decode the File")
            )
        }
    }

    override suspend fun saveTileImage(
        venueId: String,
        configId: String,
        result: NetworkSuccessResult,
    ): Unit = withContext(Dispatchers.Default) {
        val venueBitmapFile =
            fileUtils.openFileForWriting("$VENUE_BITMAP_FILE_NAME$venueId$configId")
        // When no writable file is returned, nothing is saved and nothing is reported.
        if (venueBitmapFile != null) {
            try {
                // use closes the stream even if compress throws. IOExceptions are reported and not
                // rethrown, so callers never see a save failure.
                FileOutputStream(venueBitmapFile).use { out ->
                    result.venueBitmap.compress(result.format, 100, out)
                }
            } catch (e: IOException) {
                errorReporter.logHandledException(e)
            }
        }
    }
}
