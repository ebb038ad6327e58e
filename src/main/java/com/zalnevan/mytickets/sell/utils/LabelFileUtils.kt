/*
 * Keeps label files in a labels folder under the app's private files directory. openFileForWriting
 * creates a File, writeFile fills it, and deleteFileIfExist removes one by name; failures are
 * logged and returned as null or false.
 */
package com.zalnevan.mytickets.sell.utils

import android.content.Context
import com.zalnevan.library.diagnostics.usecase.ErrorReporter
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

private const val SH_ROOT_FOLDER_PATH = "labels"

class LabelFileUtils(
    private val errorReporter: ErrorReporter,
    private val appContext: Context,
) {
    private val rootFolder get() = appContext.filesDir.resolve(SH_ROOT_FOLDER_PATH)
    private fun openFile(fileName: String): File = rootFolder.resolve(fileName)

    fun deleteFileIfExist(fileName: String) {
        openFile(fileName).delete()
    }

    fun openFileForWriting(fileName: String): File? {
        // The folder must exist first, or createNewFile throws IOException.
        rootFolder.mkdirs()
        return openFile(fileName).let {
            try {
                // If the file already exists, createNewFile returns false, yet that same file is
                // returned and writeFile then overwrites it.
                it.createNewFile()
                it
            } catch (e: IOException) {
                errorReporter.logHandledException(e)
                null
            }
        }
    }

    /**
     * A null file, as openFileForWriting gives on failure, returns false without writing.
     */
    fun writeFile(file: File?, bytes: ByteArray): Boolean {
        file?.let {
            try {
                FileOutputStream(file).use { fos ->
                    fos.write(bytes)
                    fos.flush()
                }
                return true
            } catch (e: Exception) {
                e.printStackTrace()
                errorReporter.logHandledException(e)
            }
        }
        return false
    }
}
