/*
 * Id lookups over a list of payment instruments, scanning in order and matching ids by equality.
 */
@file:JvmName("PaymentInstrumentUtils")

package com.zalnevan.payments.utils

import com.zalnevan.payments.models.PaymentInstrument

fun List<PaymentInstrument>.containsId(paymentInstrumentId: String): Boolean {
    return this.any {
        it.id == paymentInstrumentId
    }
}

/**
 * Returns the first match, or null when none matches, including for an empty list.
 */
fun List<PaymentInstrument>.getPaymentInstrument(paymentInstrumentId: String): PaymentInstrument? {
    this.forEach {
        if (it.id == paymentInstrumentId) {
            return it
        }
    }
    return null
}
