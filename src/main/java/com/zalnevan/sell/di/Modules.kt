/*
 * Two Koin modules register factories for the sell flow's view models and use cases. Each binding
 * is a factory, so every injection builds a fresh instance and nothing is shared.
 * EventRequiresSalesTaxes is declared in salesTaxesModule yet requested by ListingViewModel, so
 * both modules must be loaded together.
 */
package com.zalnevan.sell.di

import com.zalnevan.core.configuration.ConfigDataStore
import com.zalnevan.library.diagnostics.usecase.ErrorReporter
import com.zalnevan.payments.braintree.BraintreeHelper
import com.zalnevan.sell.SellLogHelper
import com.zalnevan.sell.data.NetworkListingsDataStore
import com.zalnevan.sell.data.NetworkSalesTaxesDataStore
import com.zalnevan.sell.defineseats.SellDefineSeatsFragmentViewModel
import com.zalnevan.sell.seatsnumber.SellSeatsNumberFragmentViewModel
import com.zalnevan.sell.split.SellSplitViewModel
import com.zalnevan.sell.usecase.EventRequiresSalesTaxes
import com.zalnevan.sell.usecase.UpdateListingPurchasePrice
import com.zalnevan.sell.views.main.ListingOverviewViewModel
import com.zalnevan.sell.views.main.ListingViewModel
import com.zalnevan.sell.views.payments.AddCreditCardSellViewModel
import com.zalnevan.sell.views.pricing.PurchasePriceViewModel
import com.zalnevan.sell.views.success.ListingSuccessViewModel
import org.koin.dsl.module

/**
 * Declares the dependencies used to create and manage listings.
 */
val listingsModule = module {
    factory {
        ListingViewModel(get<UpdateListingPurchasePrice>(), get<EventRequiresSalesTaxes>())
    }

    factory {
        AddCreditCardSellViewModel(get<BraintreeHelper>())
    }

    factory {
        // A new network data store is built for each use case instead of being resolved from the
        // container, so it cannot be replaced through Koin.
        UpdateListingPurchasePrice(NetworkListingsDataStore())
    }

    factory {
        ListingOverviewViewModel(get<SellLogHelper>(), get<ErrorReporter>(), get<ConfigDataStore>())
    }

    factory {
        ListingSuccessViewModel(get<SellLogHelper>(), get<ErrorReporter>(), get<ConfigDataStore>())
    }

    factory {
        SellDefineSeatsFragmentViewModel(get<ConfigDataStore>())
    }

    factory {
        SellSeatsNumberFragmentViewModel()
    }

    factory {
        SellSplitViewModel()
    }
}

/**
 * Supplies the sales-tax check to PurchasePriceViewModel and, across modules, to ListingViewModel.
 */
val salesTaxesModule = module {
    factory {
        PurchasePriceViewModel(get<EventRequiresSalesTaxes>())
    }

    factory {
        EventRequiresSalesTaxes(NetworkSalesTaxesDataStore())
    }
}
