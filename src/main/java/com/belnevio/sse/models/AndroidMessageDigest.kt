/*
 * Holds one package entry parsed by Gson: a name, a version code read from the JSON key
 * version_code, and a list of digest strings.
 */
package com.belnevio.sse.models

import com.google.gson.annotations.SerializedName

data class AndroidMessageDigest(
    val name: String? = null,
    @SerializedName("version_code")
    val versionCode: String? = null,
    val digests: List<String> = emptyList(),

)
