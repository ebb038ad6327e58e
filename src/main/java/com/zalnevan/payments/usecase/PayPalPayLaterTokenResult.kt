/*
 * Outcome of a pay-later token request. Success allows a null token, so callers must still check
 * it.
 */
package com.zalnevan.payments.usecase

public sealed class PayPalPayLaterTokenResult {
    public data class Success(val token: String?) : PayPalPayLaterTokenResult()
    public object Error : PayPalPayLaterTokenResult()
}
