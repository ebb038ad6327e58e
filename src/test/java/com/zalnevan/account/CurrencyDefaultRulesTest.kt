/*
 * Drives SetDefaultCurrency and InitDefaultCurrency with a real CacheAdvisoryCurrencyDataStore and
 * two in-memory doubles. Exchange records every (from, to) pair it is asked for, then answers each
 * comma-separated target at 1.5 or returns a server error; Preferences keeps the saved default in
 * a field. Across the tests, choosing a currency asks for rates to the other listed currencies
 * plus GBP in one request. Choosing the current default asks nothing. An empty currency list is an
 * error. Failed rates still change the default but leave no cached rates. Start-up restores a
 * saved default only when it is not blank.
 */
package com.zalnevan.account

import com.zalnevan.features.advisorycurrency.data.CacheAdvisoryCurrencyDataStore
import com.zalnevan.features.advisorycurrency.usecase.InitDefaultCurrency
import com.zalnevan.features.advisorycurrency.usecase.SetDefaultCurrency
import com.zalnevan.features.advisorycurrency.usecase.datastores.CurrenciesDataStore
import com.zalnevan.features.advisorycurrency.usecase.datastores.CurrencyExchangeDataStore
import com.zalnevan.features.advisorycurrency.usecase.datastores.PreferencesDataStore
import com.zalnevan.features.advisorycurrency.usecase.entities.CurrencyExchange
import com.zalnevan.features.advisorycurrency.usecase.results.CurrenciesResult
import com.zalnevan.features.advisorycurrency.usecase.results.CurrencyExchangeResult
import com.zalnevan.features.advisorycurrency.usecase.results.DefaultCurrencyResult
import com.zalnevan.features.advisorycurrency.usecase.results.InitDefaultCurrencyResult
import java.math.BigDecimal
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The rules the advisory currency choice rests on: which rates are asked for, and when the default changes. */
class CurrencyDefaultRulesTest {

    /** Rates as an exchange service gives them: one per target asked for, or a failure. */
    private class Exchange(private val fails: Boolean = false) : CurrencyExchangeDataStore {
        /**
         * Kept in call order, so a test can require one exact request or none at all.
         */
        val asked = mutableListOf<Pair<String, String>>()
        override suspend fun getCurrencyExchange(fromCurrency: String, toCurrency: String): CurrencyExchangeResult {
            asked += fromCurrency to toCurrency
            // The pair is recorded before the failure returns, so failed calls still count in
            // asked.
            if (fails) return CurrencyExchangeResult.Error.Server
            // Splitting on commas turns "EUR,GBP" into two rates from the same source currency,
            // both 1.5; a single target yields one rate.
            return CurrencyExchangeResult.Success(
                toCurrency.split(",").map { CurrencyExchange(fromCurrency, it, BigDecimal("1.5")) }.toTypedArray()
            )
        }
    }

    /**
     * A null currency means nothing is saved; tests read the field back after the use case runs.
     */
    private class Preferences(var currency: String? = null) : PreferencesDataStore {
        override fun getDefaultCurrency() = currency
        override fun setDefaultCurrency(currency: String?) { this.currency = currency }
    }

    @Test
    fun choosingACurrencyAsksRatesToTheOthersAndGbpInOneRequest() = runBlocking {
        val local = CacheAdvisoryCurrencyDataStore().apply { setCurrencyList(listOf("USD", "EUR")) }
        val exchange = Exchange()
        val preferences = Preferences()

        val result = SetDefaultCurrency(exchange, local, preferences)("USD")

        assertEquals(DefaultCurrencyResult.Success("USD"), result)
        // One call only: the chosen USD is not a target, so the targets are EUR from the list and
        // then GBP, joined as "EUR,GBP".
        assertEquals(listOf("USD" to "EUR,GBP"), exchange.asked)
        // GBP is not in the currency list, yet its rate from the response is cached too.
        assertEquals(BigDecimal("1.5"), local.getCurrencyExchange("GBP")?.amount)
        assertEquals("USD", preferences.currency)
        assertEquals("USD", local.getDefaultCurrency())
    }

    @Test
    fun theCurrentDefaultIsLeftAsItIsWithItsRates() = runBlocking {
        val local = CacheAdvisoryCurrencyDataStore(defaultCurrency = "EUR").apply {
            setCurrencyList(listOf("USD", "EUR"))
            setCurrencyExchange(CurrencyExchange("EUR", "USD", BigDecimal("1.1")))
        }
        val exchange = Exchange()

        val result = SetDefaultCurrency(exchange, local, Preferences("EUR"))("EUR")

        assertEquals(DefaultCurrencyResult.AlreadySet("EUR"), result)
        // Re-choosing the current default makes no rate request, and the cached 1.1 rate below
        // survives.
        assertEquals(emptyList<Pair<String, String>>(), exchange.asked)
        assertEquals(BigDecimal("1.1"), local.getCurrencyExchange("USD")?.amount)
    }

    @Test
    fun withNoCurrenciesNothingCanBeChosen() = runBlocking {
        val preferences = Preferences()
        // A fresh cache has no currency list, so the choice fails before anything is saved.
        val result = SetDefaultCurrency(Exchange(), CacheAdvisoryCurrencyDataStore(), preferences)("USD")

        assertEquals(DefaultCurrencyResult.Error.CurrencyListEmpty, result)
        assertNull(preferences.currency)
    }

    @Test
    fun whenTheRatesCannotBeHadTheDefaultStillChangesWithoutRates() = runBlocking {
        val local = CacheAdvisoryCurrencyDataStore(defaultCurrency = "USD").apply {
            setCurrencyList(listOf("USD", "EUR"))
            setCurrencyExchange(CurrencyExchange("USD", "EUR", BigDecimal("0.9")))
        }
        val preferences = Preferences("USD")

        val result = SetDefaultCurrency(Exchange(fails = true), local, preferences)("EUR")

        assertEquals(DefaultCurrencyResult.Success("EUR"), result)
        assertEquals("EUR", preferences.currency)
        // Both lookups come back null, so the USD to EUR 0.9 rate cached above is gone after the
        // failed fetch.
        assertNull(local.getCurrencyExchange("EUR"))
        assertNull(local.getCurrencyExchange("USD"))
    }

    @Test
    fun atStartTheSavedDefaultIsRestoredOnlyWhenThereIsOne() = runBlocking {
        val currencies = object : CurrenciesDataStore {
            override suspend fun getCurrencies() = CurrenciesResult.Success(listOf("USD", "EUR"))
        }
        val none = CacheAdvisoryCurrencyDataStore()
        // A saved value of a single space is treated like none: the result is DefaultCurrencyNull
        // and the cache gets no default.
        assertEquals(
            InitDefaultCurrencyResult.Error.DefaultCurrencyNull,
            InitDefaultCurrency(Exchange(), currencies, none, Preferences(" "))()
        )
        assertNull(none.getDefaultCurrency())

        val local = CacheAdvisoryCurrencyDataStore()
        val exchange = Exchange()
        assertEquals(InitDefaultCurrencyResult.Success, InitDefaultCurrency(exchange, currencies, local, Preferences("EUR"))())
        assertEquals("EUR", local.getDefaultCurrency())
        assertEquals(listOf("USD", "EUR"), local.getCurrencyList())
        // After EUR is restored, one request goes from EUR to the other listed currency and GBP.
        assertEquals(listOf("EUR" to "USD,GBP"), exchange.asked)
    }
}
