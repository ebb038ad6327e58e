/*
 * Gson reads click_url and variables, the latter holding qualifying and payment amounts.
 */
package com.zalnevan.payments.datastore.paypal

import com.google.gson.annotations.SerializedName

data class PayPalMeta(
    @field: SerializedName("click_url")
    val clickUrl: String,

    @field: SerializedName("variables")
    val variables: PayPalVariables
)
