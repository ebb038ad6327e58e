/*
 * Registers the replacement listings use cases with Koin as factories, giving a new instance on
 * each injection. Each takes one dependency, which Koin finds by type when the use case is
 * resolved.
 */
package com.zalnevan.checkout.replacementlistings.usecase.di

import com.zalnevan.checkout.replacementlistings.usecase.GetBuyerPays
import com.zalnevan.checkout.replacementlistings.usecase.GetFulfillmentForListing
import com.zalnevan.checkout.replacementlistings.usecase.GetLegalBuyer
import com.zalnevan.checkout.replacementlistings.usecase.GetListing
import com.zalnevan.checkout.replacementlistings.usecase.GetListingDetails
import com.zalnevan.checkout.replacementlistings.usecase.GetReplacementListings
import com.zalnevan.checkout.replacementlistings.usecase.IsReplacementListingsEnabled
import org.koin.dsl.module

/**
 * The replacement listings use cases; they call the services and the data store of the data module.
 */
val replacementListingsUsecaseModule = module {
    factory { GetBuyerPays(get()) }
    factory { GetFulfillmentForListing(get()) }
    factory { GetLegalBuyer(get()) }
    factory { GetListing(get()) }
    factory { GetListingDetails(get()) }
    // If no loaded module provides the parameter type, Koin fails when this use case is injected.
    factory { GetReplacementListings(get()) }
    factory { IsReplacementListingsEnabled(get()) }
}
