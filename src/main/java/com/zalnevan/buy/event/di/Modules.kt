/*
 * Wires the event screen's object graph for Koin: the ViewModels depend on use-case classes, the
 * use cases depend on data-store interfaces, and the network implementations of those interfaces
 * wrap Retrofit service interfaces obtained from RetrofitServices. Each definition is resolved
 * lazily when it is first requested, so the order of definitions inside the module does not
 * matter. Each get() is matched by the requested parameter type, and a type with no loaded
 * definition fails at resolution time, not at module creation.
 */
package com.zalnevan.buy.event.di

import com.zalnevan.buy.event.data.CatalogEventService
import com.zalnevan.buy.event.data.NetworkPriceAlertDataStore
import com.zalnevan.buy.event.data.NetworkEventDataStore
import com.zalnevan.buy.event.data.PriceAlertEventService
import com.zalnevan.buy.event.data.SearchCatalogEventService
import com.zalnevan.buy.event.data.listings.InventoryEventService
import com.zalnevan.buy.event.data.listings.NetworkListingsDataStore
import com.zalnevan.buy.event.domain.EventDataStore
import com.zalnevan.buy.event.domain.GetEventById
import com.zalnevan.buy.event.domain.GetEventPageData
import com.zalnevan.buy.event.domain.GetPriceAlert
import com.zalnevan.buy.event.domain.PriceAlertDataStore
import com.zalnevan.buy.event.domain.listings.GetListings
import com.zalnevan.buy.event.domain.listings.ListingsDataStore
import com.zalnevan.buy.event.logging.EventLogHelper
import com.zalnevan.buy.event.ui.CurrencyFlagHelper
import com.zalnevan.buy.event.ui.EventViewModel
import com.zalnevan.buy.event.ui.SoldOutSmallDialogFragmentViewModel
import com.zalnevan.network.retrofit.RetrofitServices
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val eventModule = module {
    // A viewModel definition builds a fresh EventViewModel for each ViewModel owner, while the
    // dependencies it receives from single definitions are shared across owners.
    viewModel {
        EventViewModel(
            // Android scope value supplied by the DI library
            androidContext(),
            getEventPageData = get(),
            getEventById = get(),
            getPriceAlertData = get(),
            getListings = get(),
            preferenceManager = get(),
            locationRulesIntlEvents = get(),
            marketingAnalyticsManager = get(),
            getDefaultCurrency = get(),
            getCurrencyConversion = get(),
            configDataStore = get(),
            googleSEMManager = get(),
            eventLogHelper = get(),
            errorReporter = get(),
            currencyFlagHelper = get()
        )
    }
    viewModel {
        SoldOutSmallDialogFragmentViewModel(getEventPageData = get(), getPriceAlertData = get())
    }
    // single yields one lazily created instance per Koin container, so this use case and the data
    // store beneath it are shared by both ViewModels.
    single { GetEventPageData(eventDataStore = get()) }
    single { CurrencyFlagHelper() }
    single { GetEventById(eventDataStore = get()) }
    single { GetPriceAlert(priceAlertDataStore = get()) }
    single { GetListings(listingsDataStore = get()) }
    // The explicit type argument registers the implementation under EventDataStore, the type the
    // use cases request. Without it the binding would exist only as NetworkEventDataStore, and
    // get() for the interface would fail.
    single<EventDataStore> { NetworkEventDataStore(catalogEventService = get(), searchCatalogEventService = get()) }
    // Each Retrofit service proxy is created once and reused by its data store.
    single<CatalogEventService> { RetrofitServices.getApi(CatalogEventService::class.java) }
    single<SearchCatalogEventService> { RetrofitServices.getApi(SearchCatalogEventService::class.java) }
    single<PriceAlertDataStore> { NetworkPriceAlertDataStore(priceAlertEventService = get()) }
    single<PriceAlertEventService> { RetrofitServices.getApi(PriceAlertEventService::class.java) }
    single<ListingsDataStore> { NetworkListingsDataStore(inventoryEventService = get()) }
    single<InventoryEventService> { RetrofitServices.getApi(InventoryEventService::class.java) }
    single {
        EventLogHelper(
            zalneVanTrackManager = get(),
            uxCamTrackingHelper = get()
        )
    }
}
