/*
 * Reads JSON into a given class through the shared ZalneVanGson instance, either from a
 * gzip-compressed file or from an uncompressed asset. Both public entry points open the stream,
 * decode it and close it with use.
 */
@file:JvmName("JsonFileReader")

package com.zalnevan.core.util

import android.content.Context
import com.google.gson.stream.JsonReader
import com.zalnevan.core.ZalneVanGson
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.util.zip.GZIPInputStream

/**
 * The file must hold gzip data; GZIPInputStream checks the header when it is constructed and
 * throws ZipException otherwise.
 */
@Throws(IOException::class)
fun <T> readJsonFile(file: File, generic: Class<T>): T =
    generateGZIPInputStream(file).use { decodeGson(it, generic) }

private fun <T> readJsonFile(inputStream: InputStream, generic: Class<T>): T =
    decodeGson(inputStream, generic)

/**
 * InputStreamReader is created without a charset, so bytes are decoded with the platform default.
 */
private fun <T> decodeGson(inputStream: InputStream, generic: Class<T>): T =
    ZalneVanGson.getInstance().fromJson(
        JsonReader(InputStreamReader(inputStream)),
        generic
    )

@Throws(IOException::class)
private fun generateGZIPInputStream(file: File): GZIPInputStream =
    GZIPInputStream(FileInputStream(file))

/**
 * The caller owns the returned stream and must close it; readJsonLocalFile does this through use.
 */
@Throws(IOException::class)
fun getInputString(context: Context, path: String): InputStream = context.assets.open(path)

@Throws(IOException::class)
fun <T> readJsonLocalFile(context: Context, path: String, generic: Class<T>): T =
    getInputString(context, path).use { readJsonFile(it, generic) }
