package com.zalnevan.checkout.orderreview.view

/**
 * Result of creating a one-time PayPal payment instrument.
 * @property paymentInstrumentId Id of the created payment instrument.
 * @property nonce Nonce of the created payment instrument.
 */
internal class CreateOneTimePaypalInstrumentResult(val paymentInstrumentId: String, val nonce: String)
