/*
 * Resolves file names against a fixed folder inside the app's private files directory, and opens,
 * creates or deletes files there. Only openFileForWriting creates the folder and the file. The
 * other methods work on the path whether or not it exists.
 */
package com.zalnevan.feature.seatmap.data.utils

import android.content.Context
import com.zalnevan.library.diagnostics.usecase.ErrorReporter
import java.io.File
import java.io.IOException

private const val SH_ROOT_FOLDER_PATH = "zalnevan"

class SeatMapFileUtils(
    private val errorReporter: ErrorReporter,
    private val appContext: Context
) {

    private fun getRootFolder(): File {
        return appContext.filesDir.resolve(SH_ROOT_FOLDER_PATH)
    }

    fun deleteFileIfExist(fileName: String) {
        val file = openFile(fileName)
        file.delete()
    }

    fun openFile(fileName: String): File {
        return getRootFolder().resolve(fileName)
    }

    fun openFileForWriting(fileName: String): File? {
        val rootFolder = getRootFolder()
        // mkdirs creates any missing parent folders, so createNewFile does not fail for lack of
        // them.
        rootFolder.mkdirs()
        val newFile = openFile(fileName)
        try {
            // An existing file is left as it is and returned with its content kept; an IOException
            // is reported and turned into null.
            newFile.createNewFile()
        } catch (exception: IOException) {
            errorReporter.logHandledException(exception)
            return null
        }
        return newFile
    }

}
