/*
 * Request body that sends the token under the JSON key access_token.
 */
package com.zalnevan.accountentry.token.data

import com.google.gson.annotations.SerializedName

data class ExchangeTokenReq(
    @SerializedName("access_token")
    val token: String
)
