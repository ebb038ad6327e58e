/*
 * Request body that sends the token under the JSON key refresh_token.
 */
package com.zalnevan.feature.login.data.model

import com.google.gson.annotations.SerializedName

data class BiometricLoginReq(
    @SerializedName("refresh_token")
    val token: String
)
