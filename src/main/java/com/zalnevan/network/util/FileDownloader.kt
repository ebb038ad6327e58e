/*
 * Downloads a URL's body into a file under a fixed folder inside filesDir, on the IO dispatcher.
 * downloadFile makes the blocking OkHttp call, gets its target from openFileForWriting, which goes
 * through openFile and getRootFolder, and writes the body in one write.
 */
package com.zalnevan.network.util

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Root folder is filesDir plus this suffix, e.g. "/data/files" gives "/data/files/zalnevan/".
 */
private const val SH_ROOT_FOLDER_PATH = "/zalnevan/"

class FileDownloader(private val client: OkHttpClient, private val filesDir: String) {

    private fun getRootFolder(): File {
        return File("$filesDir$SH_ROOT_FOLDER_PATH")
    }

    suspend fun downloadFile(url: String, fileName: String) {
        withContext(Dispatchers.IO) {
            val request: Request = Request.Builder().url(url).build()

            // `use` closes the response, and with it its body, whether the block returns or
            // throws.
            client.newCall(request).execute().use { response ->
                if (!response.isSuccessful) throw IOException("Failed to download file: $response")

                val mediaFile: File = openFileForWriting(null, fileName) ?: throw IOException("Failed to open file for writing")

                try {
                    FileOutputStream(mediaFile).use { fos ->
                        fos.write(response.body?.bytes())
                        fos.flush()
                    }
                } catch (e: IOException) {
                    // The partly written file is removed so a failed write leaves nothing behind,
                    // and the exception still reaches the caller.
                    mediaFile.delete()
                    throw e
                }
            }
        }
    }

    fun openFile(folder: String?, fileName: String): File {
        val rootFolder = getRootFolder()
        // If the root folder is missing and mkdir fails, the filesystem root "/" is returned
        // instead of a path under filesDir.
        if (!rootFolder.exists() && !rootFolder.mkdir()) return File("/")

        return if (folder != null) {
            File("$rootFolder/$folder", fileName)
        } else {
            File("$rootFolder/", fileName)
        }
    }

    fun openFileForWriting(folder: String?, fileName: String): File? {
        val file = openFile(folder, fileName)
        // An existing file is returned unchanged, so the download overwrites it; null comes back
        // only when createNewFile throws.
        if (!file.exists()) {
            try {
                file.createNewFile()
            } catch (e: IOException) {
                return null
            }
        }
        return file
    }
}
