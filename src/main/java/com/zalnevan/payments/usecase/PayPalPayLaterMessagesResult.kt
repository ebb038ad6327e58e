/*
 * Outcome of a pay-later messages request: Success carries the PayPalPayLaterInfo, while Error is
 * a single object with no detail.
 */
package com.zalnevan.payments.usecase

import com.zalnevan.payments.models.PayPalPayLaterInfo

public sealed class PayPalPayLaterMessagesResult {
    public data class Success(val paypalPayLaterInfo: PayPalPayLaterInfo) :
        PayPalPayLaterMessagesResult()

    public object Error : PayPalPayLaterMessagesResult()
}
