/*
 * Gson reads PayPalMessage from a JSON object holding meta and content keys.
 */
package com.zalnevan.payments.datastore.paypal

import com.google.gson.annotations.SerializedName

data class PayPalMessage(
    @field: SerializedName("meta")
    val meta: PayPalMeta,

    @field: SerializedName("content")
    val content: PayPalContent

)
