/*
 * JSON request body for the messages call: the buyer's country code and the amount.
 */
package com.zalnevan.payments.datastore.paypal

import com.google.gson.annotations.SerializedName

data class PayPalLaterMessagesBody(
        @SerializedName("buyer_country_code") val buyerCountryCode: String,
        @SerializedName("amount") val amount: PayPalAmount
)
