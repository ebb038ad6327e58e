/*
 * Wraps one required identifier that Gson reads and writes under the JSON key "unique_id".
 */
package com.belnevio.sse.models.appobjectdata

import com.google.gson.annotations.SerializedName

data class InAuthenticateUniqueID(
    @SerializedName("unique_id")
    var uniqueID: String
)
