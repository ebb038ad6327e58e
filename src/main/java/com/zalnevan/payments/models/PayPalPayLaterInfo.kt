/*
 * Serializable pay-later offer details: optional click URL and message texts, a qualifying flag,
 * and minimum, maximum and periodic amounts.
 */
package com.zalnevan.payments.models

import java.io.Serializable

data class PayPalPayLaterInfo(
    val clickUrl: String?,
    val defaultMain: String?,
    val defaultDisclaimer: String?,
    val genericMain: String?,
    val genericDisclaimer: String?,
    val qualifying: Boolean,
    val minimumAmount: PayPalLaterAmount,
    val maximumAmount: PayPalLaterAmount,
    val periodicPaymentsAmount: PayPalLaterAmount
): Serializable
