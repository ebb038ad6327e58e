/*
 * Holds a registration payload that Gson maps to fixed JSON keys, and can be passed wherever
 * IAppObjectData is expected. Callers must give the public signing key, public encryption key and
 * SDK version. Other fields fall back to defaults such as type "registration", status "new" and
 * platform "Android".
 */
package com.belnevio.sse.models.appobjectdata

import com.google.gson.annotations.SerializedName
import com.belnevio.sse.models.IAppObjectData
import com.belnevio.sse.models.NameValuePair

/**
 * Not every parameter has a default, so there is no no-argument constructor. Gson deserialization
 * therefore skips these defaults, and absent keys stay null.
 */
data class RegistrationAppObjData(
    @SerializedName("type")
    override var type: String? = "registration",
    @SerializedName("publicSigningKey")
    var publicSigningKey: String,
    @SerializedName("publicEncryptionKey")
    var publicEncryptionKey: String,
    @SerializedName("accountGUID")
    var accountGUID: String? = null,
    @SerializedName("status")
    var status: String? = "new",
    @SerializedName("broadcastSupported")
    var broadcastSupported: Boolean? = false,
    @SerializedName("supportsRegResponse")
    var supportsRegResponse: Boolean? = false,
    @SerializedName("sdkVersion")
    var sdkVersion: String,
    @SerializedName("wifiMacAddress")
    var wifiMacAddress: String? = "02:00:00:00:00:00",
    @SerializedName("ia_id_3")
    var iaId3: String? = null,
    @SerializedName("platform")
    var platform: String? = "Android",
    @SerializedName("requireSiglist")
    var requireSiglist: Boolean? = false,
    @SerializedName("pid")
    var pid: Array<NameValuePair>? = null
) : IAppObjectData
