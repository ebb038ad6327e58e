/*
 * Message variant text: a required main line and an optional disclaimer, null when absent.
 */
package com.zalnevan.payments.datastore.paypal

import com.google.gson.annotations.SerializedName

data class PayPalDefault(
        @SerializedName("main") val main: String,
        @SerializedName("disclaimer") val disclaimer: String? = null
)
