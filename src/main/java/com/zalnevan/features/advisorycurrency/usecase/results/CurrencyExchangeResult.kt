/*
 * Same state set as CurrenciesResult, but Success carries an Array of CurrencyExchange records.
 */
package com.zalnevan.features.advisorycurrency.usecase.results

import com.zalnevan.features.advisorycurrency.usecase.entities.CurrencyExchange

sealed class CurrencyExchangeResult {

    object Loading : CurrencyExchangeResult()
    /**
     * Plain open class, so two Success values compare by reference, not by array content.
     */
    open class Success(val currencyExchanges: Array<CurrencyExchange>) : CurrencyExchangeResult()

    sealed class Error : CurrencyExchangeResult() {
        object Server : Error()
        object Other : Error()
    }
    object Empty : CurrencyExchangeResult()
}
