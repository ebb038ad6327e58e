package com.belnevio.sse.models

import com.google.gson.annotations.SerializedName

/** The account's server keys message (the app's assets file), as parsed at initialize. */
data class ServerKeys(
    @SerializedName("signing_pub_key") val signingPubKey: String,
    @SerializedName("encryption_pub_key") val encryptionPubKey: String,
    @SerializedName("signature") val signature: String
)
