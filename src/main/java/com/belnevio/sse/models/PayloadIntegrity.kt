/*
 * Gson-mapped holder for a payload signature, a message authentication code defaulting to "N/A",
 * and a type defaulting to "signature".
 */
package com.belnevio.sse.models

import com.google.gson.annotations.SerializedName

data class PayloadIntegrity(
    @SerializedName("signature") var signature: String,
    @SerializedName(value = "messageAuthenticationCode")
    val messageAuthenticationCode: String = "N/A",
    @SerializedName("type") var type: String = "signature",
    )
