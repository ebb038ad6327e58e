/*
 * Gson model for the anti-replay header section: a message id, a time string, and a history that
 * defaults to "N/A" when Kotlin code omits it.
 */
package com.belnevio.sse.models

import com.google.gson.annotations.SerializedName

data class HeaderDataAntiReplay(
    @SerializedName("messageId") val messageId: String,
    @SerializedName("time") val time: String,
    @SerializedName("messageId-history") val messageIdhistory: String = "N/A"
)
