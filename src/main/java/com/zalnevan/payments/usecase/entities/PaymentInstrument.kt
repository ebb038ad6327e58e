/*
 * Describes one stored payment instrument: its id, PaymentType, owning ids, nullable card, PayPal
 * or Android Pay details, and integer flags.
 */
package com.zalnevan.payments.usecase.entities

/**
 * defaultPaymentInd is the only var, so the default marker can change on an existing instance.
 */
data class PaymentInstrument(val id: String, var defaultPaymentInd: Boolean, val paymentType: PaymentType, val bookOfBusinessId: String, val customerContactId: String, val cardDetails: CardDetails?, val paypalDetails: PaypalDetails?,
                             val btAndroidPayDetails: AndroidPayDetails?,
                             val validPaymentInstrument: Int,
                             val allowPayable: Int,
                             val allowReceivable: Int,
                             val prepaid: Int,
                             val gatewayIndex: Int
)
