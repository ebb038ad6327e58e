/*
 * Gson model pairing the default and generic variants of a message.
 */
package com.zalnevan.payments.datastore.paypal

import com.google.gson.annotations.SerializedName

data class PayPalContent(
        @SerializedName("default") val default: PayPalDefault,
        @SerializedName("generic") val generic: PayPalDefault
)
