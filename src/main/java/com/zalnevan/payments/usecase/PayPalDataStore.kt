/*
 * Access to the PayPal pay-later backend. getToken supplies a token, and getMessages returns
 * pay-later info for a country, currency, price and token.
 */
package com.zalnevan.payments.usecase

public interface PayPalDataStore {
    public suspend fun getMessages(
        buyerCountryCode: String,
        currencyCode: String,
        price: Double,
        token: String
    ): PayPalPayLaterMessagesResult

    public suspend fun getToken(): PayPalPayLaterTokenResult
}
