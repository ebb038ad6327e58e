/*
 * Gson amount model: a currency code plus a value kept as decimal text.
 */
package com.zalnevan.payments.datastore.paypal

import com.google.gson.annotations.SerializedName

data class PayPalAmount(
        @SerializedName("currency_code") val currencyCode: String,
        @SerializedName("value") val value: String
)
