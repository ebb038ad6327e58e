/*
 * Holds type and version strings with entries kept as generic Gson JsonElement values.
 */
package com.belnevio.sse.models

import com.google.gson.JsonElement

data class SignatureData(
    var type: String,
    var version: String,
    var entry: List<JsonElement>
)
