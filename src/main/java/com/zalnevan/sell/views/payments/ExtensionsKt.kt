/*
 * List helpers for payment instruments: checking whether any instrument has a given payment type,
 * and finding the ACH instrument for an account token.
 */
@file:JvmName("ExtensionsKt")

package com.zalnevan.sell.views.payments

import com.zalnevan.payments.models.PaymentInstrument
import com.zalnevan.payments.models.PaymentType

fun List<PaymentInstrument>.contains(paymentType: PaymentType) = any { it.paymentType == paymentType }

/**
 * This returns the first ACH instrument whose payableDetails carries the given accountTokenId, or
 * null if none does. An instrument with null payableDetails never matches.
 */
fun List<PaymentInstrument>.findDirectDeposit(accountTokenId: String): PaymentInstrument? =
    firstOrNull {
        PaymentType.ACH == it.paymentType && accountTokenId == it.payableDetails?.accountTokenId
    }
