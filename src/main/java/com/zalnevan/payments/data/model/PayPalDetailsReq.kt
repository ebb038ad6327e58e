/*
 * PayPal details sent when creating a one-time PayPal instrument.
 */
package com.zalnevan.payments.data.model

internal class PayPalDetailsReq(
    val isSkeleton: Boolean,
    val nonce: String?,
    val emailAddress: String?
)
