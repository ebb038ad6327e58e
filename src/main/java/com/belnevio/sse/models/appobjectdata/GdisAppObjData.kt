package com.belnevio.sse.models.appobjectdata

import com.belnevio.sse.models.IAppObjectData
import com.google.gson.annotations.SerializedName

/** The device's DRM id, sent under the GDIS entitlement. */
data class GdisAppObjData(
    @SerializedName("id_drm") val idDrm: String,
    override var type: String? = "gdis"
) : IAppObjectData
