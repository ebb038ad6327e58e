/*
 * Caches venue metadata as JSON text in files named from the venue and config ids, using
 * SeatMapFileUtils to open and delete them. Saving writes the object's JSON and logs I/O failures.
 * Reading parses the file back into a JsonObject and returns null on any failure, so a missing or
 * corrupt file behaves like a cache miss.
 */
package com.zalnevan.feature.seatmap.data

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.zalnevan.feature.seatmap.data.utils.SeatMapFileUtils
import com.zalnevan.feature.seatmap.usecase.LocalMetaDataStore
import com.zalnevan.library.diagnostics.usecase.ErrorReporter
import java.io.File
import java.io.IOException

private const val VENUE_METADATA_FILE_NAME = "venue_metadata"

class CacheMetaDataStore(
    private val fileUtils: SeatMapFileUtils,
    private val errorReporter: ErrorReporter
) : LocalMetaDataStore {

    override suspend fun saveMetadata(venueId: String?, configId: String?, response: JsonObject?) {
        // Ids are joined as they are, so a null id adds the text "null" to the name; saving,
        // reading and deleting build the name the same way, so all three address one file.
        val fileName = VENUE_METADATA_FILE_NAME + venueId + configId
        val file = fileUtils.openFileForWriting(fileName)

        // If fileUtils returns no file, nothing is written and no error is reported.
        if (file != null) {
            try {
                File(file.toURI()).writeText(response.toString())
            } catch (e: IOException) {
                errorReporter.logHandledException(e)
            }
        }
    }

    override suspend fun getMetaData(
        venueId: String?,
        configId: String?,
        configVersion: String?,
        eventId: String?
    ): JsonObject? {
        val fileName = VENUE_METADATA_FILE_NAME + venueId + configId
        val file = fileUtils.openFile(fileName)

        // Any exception, such as an unreadable file, malformed JSON or a root that is not an
        // object, gives null.
        return try {
            val text = File(file.toURI()).readText()
            val parser = JsonParser()
            parser.parse(text).asJsonObject
        } catch (e: Exception) {
            null
        }
    }

    override suspend fun deleteMetadata(venueId: String?, configId: String?) {
        val fileName = VENUE_METADATA_FILE_NAME + venueId + configId
        fileUtils.deleteFileIfExist(fileName)
    }

}
