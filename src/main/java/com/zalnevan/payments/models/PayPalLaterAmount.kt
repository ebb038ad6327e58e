/*
 * Serializable currency code and amount pair, with the amount held as text.
 */
package com.zalnevan.payments.models

import java.io.Serializable

data class PayPalLaterAmount(
    val currencyCode: String,
    val value: String
) : Serializable
