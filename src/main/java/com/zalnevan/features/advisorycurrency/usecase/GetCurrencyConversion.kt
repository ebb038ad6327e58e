/*
 * Converts amounts with exchange rates looked up in the local store by currency; each direction
 * returns null when no rate is stored for that currency.
 */
package com.zalnevan.features.advisorycurrency.usecase

import com.zalnevan.features.advisorycurrency.usecase.datastores.LocalAdvisoryCurrencyDataStore

class GetCurrencyConversion(
    private val localAdvisoryCurrencyDataStore: LocalAdvisoryCurrencyDataStore
) {

    fun convert(
        fromCurrency: String,
        amount: Double
    ): Double? {
        // Divides by the stored rate: with a rate of 4, 100 becomes 25.
        return localAdvisoryCurrencyDataStore.getCurrencyExchange(fromCurrency)?.amount?.let { exchangeRate ->
            amount / exchangeRate.toDouble()
        }
    }
    fun deconvert(
        toCurrency: String,
        amount: Double
    ): Double? {
        // Multiplies by the stored rate, the reverse of convert: with a rate of 4, 25 becomes 100.
        return localAdvisoryCurrencyDataStore.getCurrencyExchange(toCurrency)?.amount?.let { exchangeRate ->
            amount * exchangeRate.toDouble()
        }
    }

    fun isCurrencyAvailable(currency: String) = localAdvisoryCurrencyDataStore.getCurrencyExchange(currency) != null
}
