package com.belnevio.sse.models

import com.belnevio.MalwareCategory
import com.google.gson.annotations.SerializedName

/** The newest list versions the server reports. */
data class SigFileVersions(
    @SerializedName("root") val latestRootVersion: String?,
    @SerializedName("malware") val latestMalwareVersion: String?,
    @SerializedName("log_config") val latestLogConfigVersion: String?
)

/** The stored malware list: its version and the categories by package name. */
data class MalwareSigFile(
    var version: String,
    val malwareMap: MutableMap<String, MutableList<MalwareCategory>>
)
