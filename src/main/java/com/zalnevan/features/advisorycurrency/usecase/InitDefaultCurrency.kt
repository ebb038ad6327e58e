/*
 * Sets up the default currency taken from the preferences store. It fetches the currency list,
 * caches it, rebuilds the local exchange rates against that currency, and records it as the local
 * default only at the end. Both early returns happen before any local state changes, so a missing
 * preference or a failed list fetch leaves the cache untouched. Callers can await invoke for the
 * result, or use run to start it in the background and drop the result.
 */
package com.zalnevan.features.advisorycurrency.usecase

import com.zalnevan.features.advisorycurrency.usecase.datastores.CurrenciesDataStore
import com.zalnevan.features.advisorycurrency.usecase.datastores.CurrencyExchangeDataStore
import com.zalnevan.features.advisorycurrency.usecase.datastores.LocalAdvisoryCurrencyDataStore
import com.zalnevan.features.advisorycurrency.usecase.datastores.PreferencesDataStore
import com.zalnevan.features.advisorycurrency.usecase.ext.setConvertibleCurrencies
import com.zalnevan.features.advisorycurrency.usecase.results.CurrenciesResult
import com.zalnevan.features.advisorycurrency.usecase.results.CurrencyExchangeResult
import com.zalnevan.features.advisorycurrency.usecase.results.InitDefaultCurrencyResult

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

class InitDefaultCurrency(
    private val currencyExchangeDataStore: CurrencyExchangeDataStore,
    private val currenciesDataStore: CurrenciesDataStore,
    private val localAdvisoryCurrencyDataStore: LocalAdvisoryCurrencyDataStore,
    private val preferencesDataStore: PreferencesDataStore
) {


    @OptIn(ExperimentalCoroutinesApi::class)
    suspend operator fun invoke(): InitDefaultCurrencyResult {
        val defaultCurrency = preferencesDataStore.getDefaultCurrency()

        // Blank strings are treated like null, so an empty preference is rejected.
        if (defaultCurrency.isNullOrBlank()) {
            return InitDefaultCurrencyResult.Error.DefaultCurrencyNull
        }

        val currencyListResult = currenciesDataStore.getCurrencies()
        if (currencyListResult !is CurrenciesResult.Success) {
            return InitDefaultCurrencyResult.Error.Currencies
        }

        // A mutable copy is taken because the list is changed in place below. The cached list is
        // the full one and still holds the default currency.
        val currencyList = currencyListResult.currencies.toMutableList()
        localAdvisoryCurrencyDataStore.clearCurrencyList()
        localAdvisoryCurrencyDataStore.setCurrencyList(currencyList)

        // Clears the current conversion list
        localAdvisoryCurrencyDataStore.clearCurrencyExchangeList()

        currencyList.setConvertibleCurrencies(defaultCurrency)

        // Remove default currency from the list before proceeding
        currencyList.remove(defaultCurrency)

        // All remaining currencies are joined into one comma-separated string, so the array has a
        // single element and one exchange request covers them all. For example, default EUR with
        // list EUR, USD, GBP gives "USD,GBP".
        val toCurrencies = arrayOf(currencyList.joinToString(","))

        toCurrencies.asFlow()
            .flatMapMerge { currency ->
                flow {
                    emit(currencyExchangeDataStore.getCurrencyExchange(defaultCurrency, currency))
                }.flowOn(Dispatchers.IO)
            }
            .collect { currencyExchangeResult ->
                if (currencyExchangeResult is CurrencyExchangeResult.Success) {
                    // Each returned exchange is stored on its own. A failed result stores nothing,
                    // and the method still goes on to return Success.
                    currencyExchangeResult.currencyExchanges.forEach { currencyExchange ->
                        localAdvisoryCurrencyDataStore.setCurrencyExchange(currencyExchange)
                    }
                }
            }

        // This is set last, so the local default appears only after the rates have been rebuilt.
        localAdvisoryCurrencyDataStore.setDefaultCurrency(defaultCurrency)

        return InitDefaultCurrencyResult.Success
    }

    fun run() {
        // Launched on GlobalScope, so the work is not bound to any caller's lifecycle and its
        // result is dropped.
        GlobalScope.launch(Dispatchers.IO) {
            invoke()
        }
    }
}
