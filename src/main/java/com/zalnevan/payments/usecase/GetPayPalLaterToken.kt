/*
 * Gets the pay-later token straight from PayPalDataStore, with no validation or error handling.
 */
package com.zalnevan.payments.usecase

public class GetPayPalLaterToken(private val payPalDataStore: PayPalDataStore) {
    public suspend operator fun invoke(): PayPalPayLaterTokenResult = payPalDataStore.getToken()
}
