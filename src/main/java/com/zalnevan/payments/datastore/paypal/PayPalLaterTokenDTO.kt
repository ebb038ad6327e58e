/*
 * Holds the access_token value Gson reads from JSON; token stays nullable.
 */
package com.zalnevan.payments.datastore.paypal

import com.google.gson.annotations.SerializedName

data class PayPalLaterTokenDTO(
    @field: SerializedName("access_token")
    val token: String?
)
