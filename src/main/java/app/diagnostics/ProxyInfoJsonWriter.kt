/*
 * Writes a ProxyInfo's settings as fields into a JSON object builder.
 */
package app.diagnostics

import android.net.ProxyInfo
import android.os.Build
import app.telemetry.putStringArray
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.put

/**
 * Writes out a piece of network information about the Proxy settings
 */
internal class ProxyInfoJsonWriter(private val proxyInfo: ProxyInfo) : (JsonObjectBuilder) -> Unit {
  override operator fun invoke(builder: JsonObjectBuilder) {
    // isValid exists only from API 30 (R), so older devices leave out the valid key.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
      builder.put("valid", proxyInfo.isValid)

    // The PAC URL is written as its string form, or as null when none is set.
    builder.put("pacFileUrl", proxyInfo.pacFileUrl?.toString())
    builder.put("host", proxyInfo.host)
    builder.put("port", proxyInfo.port)
    // Null or blank exclusion entries are dropped, and the array is written only when the list
    // exists.
    proxyInfo
        .exclusionList
        ?.filter { it.isNullOrBlank().not() }
        ?.let { builder.putStringArray("exclusionList", it) }
  }
}
