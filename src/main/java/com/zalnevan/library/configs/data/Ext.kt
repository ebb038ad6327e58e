/*
 * Helpers that treat the receiver String as an asset path, reading its text and parsing it with
 * Gson into a map.
 */
package com.zalnevan.library.configs.data

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

fun String.map(gson: Gson, context: Context): Map<String, Any> {
    val json = readText(context)

    return gson.fromJson(json, object : TypeToken<Map<String, Any>>() {}.type)
}

/**
 * Throws IOException when no asset exists at the path; use closes the reader in either case.
 */
fun String.readText(context: Context): String {
    return context.assets.open(this)
        .bufferedReader()
        .use { it.readText() }
}
