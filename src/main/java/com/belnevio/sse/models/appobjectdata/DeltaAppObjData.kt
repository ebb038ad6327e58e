/*
 * Describes a version change from fromVersion to toVersion as app object data, with Gson mapping
 * both fields to snake_case keys.
 */
package com.belnevio.sse.models.appobjectdata

import com.google.gson.annotations.SerializedName
import com.belnevio.sse.models.IAppObjectData

data class DeltaAppObjData(
    override var type: String?,
    @SerializedName("from_version") val fromVersion: String?,
    @SerializedName("to_version") val toVersion: String? = null
) : IAppObjectData
