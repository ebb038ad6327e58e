/*
 * Maps a JSON payload via Gson to an encrypted body string plus header and integrity objects, with
 * mutable fields.
 */
package com.belnevio.sse.models

import com.google.gson.annotations.SerializedName

data class Payload(
    @SerializedName("encryptedBody")
    var encryptedBody: String,
    @SerializedName("header")
    var header: PayloadHeader,
    @SerializedName("integrity")
    var integrity: PayloadIntegrity
)
