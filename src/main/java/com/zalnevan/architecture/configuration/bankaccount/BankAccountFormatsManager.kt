/*
 * Provides BankAccountFormats from a gzip JSON file in the app cache directory, falling back to a
 * bundled plain JSON asset. synchronize reads a metadata record (version, file path) once from a
 * realtime database node in the background. When that version differs from the stored revision, or
 * the cache file is absent, it downloads the file into the cache. The revision is saved only after
 * the download succeeds. load picks its source from the stored revision, and failures are reported
 * to errorReporter rather than thrown.
 */
package com.zalnevan.architecture.configuration.bankaccount

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.firebase.storage.FirebaseStorage
import com.zalnevan.architecture.ZalneVanApplication
import com.zalnevan.core.PreferenceManager
import com.zalnevan.core.ZalneVanGson
import com.zalnevan.library.diagnostics.usecase.ErrorReporter
import com.google.gson.stream.JsonReader

import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader
import java.util.zip.GZIPInputStream

class BankAccountFormatsManager(
    val preferenceManager: PreferenceManager,
    val errorReporter: ErrorReporter
) {

    companion object {
        private const val SYNC_OBJECT = "shared/bankAccountMetadata/v1/bankAccountFormatFile"
        private const val METADATA_LOCAL_CACHED_FILE_NAME = "SHBankAccountFormats.json.gz"
        private const val METADATA_FALLBACK_FILE_PATH = "i18nConfiguration/SHBankAccountFormats.json"
    }

    fun load(): BankAccountFormats? {
        // The stored revision is read on every call, so a load after a finished download picks up
        // the new file.
        return this.load(this.preferenceManager.getLocalBankAccountMetadataRevision())
    }

    fun synchronize() {
        // Fire-and-forget: nothing is returned to await, so a load right after this may still read
        // the old file.
        GlobalScope.launch(Dispatchers.IO) {
            fetch()
        }
    }

    private fun fetch() {
        FirebaseDatabase.getInstance().getReference(SYNC_OBJECT).addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                try {
                    // A missing node makes this non-null cast throw, and the catch below reports
                    // it.
                    val metadata = dataSnapshot.getValue(BankAccountMetadata::class.java) as BankAccountMetadata

                    if (metadata?.let { meta ->
                            val version = meta.version
                            val filePath = meta.filePath

                            // Both fields must be non-empty; for example version "3" with an empty
                            // filePath skips the download entirely.
                            return@let !version.isNullOrEmpty() && !filePath.isNullOrEmpty()
                        } == true) {

                        this@BankAccountFormatsManager.fetch(metadata)
                    }
                } catch (e: Exception) {
                    errorReporter.logHandledException(e)
                }
            }

            override fun onCancelled(databaseError: DatabaseError) {
                errorReporter.logHandledException(databaseError.toException())
            }
        })
    }

    private fun fetch(metadata: BankAccountMetadata) {
        val local = getLocalCachedFile()
        val metaVersion = metadata.version

        // With stored revision "3", remote version "3" and the cache file present, nothing is
        // downloaded.
        if (metaVersion != null && metaVersion == preferenceManager.getLocalBankAccountMetadataRevision() && local != null && local.exists()) {
            return
        }

        val storageRef = FirebaseStorage.getInstance().getReference(metadata.filePath ?: "")
        val tempFile = getLocalCachedFile()

        if (tempFile != null) {
            // The download goes to the same cache path that load reads.
            storageRef.getFile(tempFile).addOnSuccessListener {
                // Runs only on success, so a failed download keeps the previous revision.
                preferenceManager.saveLocalBankAccountMetadataRevision(metadata.version ?: "")
            }.addOnFailureListener { exception ->
                errorReporter.logHandledException(exception)
            }
        }
    }

    private fun load(metaVersion: String?): BankAccountFormats? {
        // A null revision skips the cache and uses the bundled asset.
        if (metaVersion == null) {
            return loadFallback()
        }
        return try {
            // The nested use blocks close the gzip stream and the file stream even when parsing
            // throws.
            FileInputStream(getLocalCachedFile()).use { fileStream ->
                GZIPInputStream(fileStream).use { requestStream ->
                    val responseAsString =
                        ZalneVanGson.getInstance().fromJson(JsonReader(InputStreamReader(requestStream)), BankAccountFormats::class.java)
                    responseAsString
                }
            }
        } catch (exception: Exception) {
            // A missing or corrupt cache file falls back silently here; only loadFallback reports
            // its own errors.
            loadFallback()
        }
    }


    private fun getLocalCachedFile(): File? {
        val context = ZalneVanApplication.getAppInstance()
        // Always a non-null File at a fixed name, so fetch and load share one path whether or not
        // the file exists yet.
        return File(context.cacheDir, METADATA_LOCAL_CACHED_FILE_NAME)
    }

    private fun loadFallback(): BankAccountFormats? {
        var reader: JsonReader? = null
        return try {
            // The asset is plain JSON and is not gunzipped like the cached file.
            val stream = (ZalneVanApplication.getAppInstance()).assets.open(METADATA_FALLBACK_FILE_PATH)
            reader = JsonReader(InputStreamReader(stream))
            ZalneVanGson.getInstance().fromJson(reader, BankAccountFormats::class.java)
        } catch (exception: Exception) {
            errorReporter.logHandledException(exception)
            null
        } finally {
            try {
                // Closing the reader also closes the asset stream; a close error is reported but
                // does not change the returned value.
                reader?.close()
            } catch (exception: Exception) {
                errorReporter.logHandledException(exception)
            }

        }
    }
}
