/*
 * Request body that Gson serializes under the refresh_token key.
 */
package com.zalnevan.library.auth.data.model

import com.google.gson.annotations.SerializedName

data class TokenRefreshReq(
    @SerializedName("refresh_token") val refreshToken: String
)
