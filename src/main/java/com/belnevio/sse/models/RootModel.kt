/*
 * Carries a root-status result that kotlinx.serialization maps from snake_case JSON keys to
 * nullable properties.
 */
package com.belnevio.sse.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property has a default, so default Json settings require every key, though any value may be
 * null.
 */
@Serializable
data class RootModel(
  @SerialName("root_status_code") val rootStatus: String?,
  @SerialName("root_status_reason_code") val rootReasonCode: String?,
  @SerialName("sdk_version") val sdkVersion: String?,
  @SerialName("root_version") val rootVersion: String?,
  @SerialName("sigfile_version") val sigFileVersion: String?,
  @SerialName("root_list") val rootList: List<String>?
)
