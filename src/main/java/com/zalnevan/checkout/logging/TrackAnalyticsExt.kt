/*
 * Maps a nullable payment type to its analytics label; both PayPal types share "paypal", and null
 * or unlisted types give "unrecognized".
 */
package com.zalnevan.checkout.logging

import com.zalnevan.payments.models.PaymentType

internal fun PaymentType?.parseToAnalytics(): String {
    return when (this) {
        PaymentType.CREDIT_CARD -> "credit_card"
        PaymentType.BT_PAYPAL, PaymentType.PAYPAL -> "paypal"
        PaymentType.BT_GOOGLE_PAYMENTS -> "google_pay"
        else -> "unrecognized"
    }
}
