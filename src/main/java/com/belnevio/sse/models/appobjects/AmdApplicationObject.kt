package com.belnevio.sse.models.appobjects

import com.belnevio.sse.models.AndroidMessageDigestContainer
import com.belnevio.sse.models.IApplicationObject
import com.google.gson.annotations.SerializedName

/** The app's message digest (package, version code, signing certificate hashes). */
data class AmdApplicationObject(
    @Transient private val messageType: String,
    @SerializedName("data") val payload: AndroidMessageDigestContainer
) : IApplicationObject {
    @SerializedName("type")
    override var type: String = messageType
}

/** The FIDO (AFA) token of the device, sent with the logs. */
data class AFATokenApplicationObject(
    @SerializedName("type") override var type: String,
    @SerializedName("data") val token: String
) : IApplicationObject {
    companion object {
        @JvmStatic
        fun create(afaToken: String) = AFATokenApplicationObject("afa_token", afaToken)
    }
}
