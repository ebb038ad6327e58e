/*
 * Pairs a nullable type, required by IAppObjectData, with a nullable version string.
 */
package com.belnevio.sse.models.appobjectdata

import com.belnevio.sse.models.IAppObjectData

data class SigFileAppObjData(
    override var type: String?,
    var version: String?
) : IAppObjectData
