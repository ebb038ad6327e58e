/*
 * Registers the search screens' dependencies in a Koin module: two view-model factories that
 * resolve their collaborators from the container, and one shared SearchLogHelper.
 */
package com.zalnevan.search.di

import com.zalnevan.core.PreferenceManager
import com.zalnevan.core.configuration.ConfigDataStore
import com.zalnevan.buy.event.data.CatalogEventService
import com.zalnevan.features.advisorycurrency.usecase.GetCurrencyConversion
import com.zalnevan.features.advisorycurrency.usecase.GetDefaultCurrency
import com.zalnevan.location.rules.LocationRulesIntlEvents
import com.zalnevan.search.SearchLogHelper
import com.zalnevan.search.SearchResultsViewModel
import com.zalnevan.search.SearchSuggestionsViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val searchModule = module {
    // Each viewModel block runs again whenever a new instance is needed, and resolves its
    // dependencies by type from the container.
    viewModel {
        val preferenceManager: PreferenceManager = get()
        val catalogEventService: CatalogEventService = get()
        val getDefaultCurrency: GetDefaultCurrency = get()
        val getCurrencyConversion: GetCurrencyConversion = get()
        val configDataStore: ConfigDataStore = get()
        // Arguments are passed by position, so getCurrencyConversion must come before
        // getDefaultCurrency to match the constructor.
        SearchResultsViewModel(preferenceManager, catalogEventService, getCurrencyConversion, getDefaultCurrency, configDataStore)
    }
    viewModel {
        val getDefaultCurrency: GetDefaultCurrency = get()
        val getCurrencyConversion: GetCurrencyConversion = get()
        val configDataStore: ConfigDataStore = get()
        val searchLogHelper: SearchLogHelper = get()
        val locationRuleIntlEvents: LocationRulesIntlEvents = get()
        SearchSuggestionsViewModel(getCurrencyConversion, getDefaultCurrency, configDataStore, searchLogHelper, locationRuleIntlEvents)
    }
    // Declared as single, so every view model that asks for it gets the same SearchLogHelper; its
    // own dependency is resolved by get().
    single { SearchLogHelper(get()) }
}
