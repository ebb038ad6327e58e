/*
 * Passes the buyer country, currency, price and token unchanged to PayPalDataStore.getMessages. It
 * neither switches dispatcher nor catches exceptions, so both are left to the store.
 */
package com.zalnevan.payments.usecase

public class GetPayPalLaterMessages(private val payPalDataStore: PayPalDataStore) {
    public suspend operator fun invoke(
        buyerCountryCode: String,
        currencyCode: String,
        price: Double,
        token: String
    ): PayPalPayLaterMessagesResult {
        return payPalDataStore.getMessages(buyerCountryCode, currencyCode, price, token)
    }
}
