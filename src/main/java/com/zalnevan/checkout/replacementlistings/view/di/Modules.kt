/*
 * Registers a Koin module that builds ReplacementListingsViewModel from use cases resolved out of
 * the Koin container, plus a function that supplies the user guid.
 */
package com.zalnevan.checkout.replacementlistings.view.di

import com.zalnevan.accountentry.profile.User
import com.zalnevan.checkout.cart.usecase.DeleteItemsFromCart
import com.zalnevan.checkout.cart.usecase.ReplacementListingAddToCart
import com.zalnevan.checkout.replacementlistings.usecase.GetBuyerPays
import com.zalnevan.checkout.replacementlistings.usecase.GetFulfillmentForListing
import com.zalnevan.checkout.replacementlistings.usecase.GetLegalBuyer
import com.zalnevan.checkout.replacementlistings.usecase.GetListing
import com.zalnevan.checkout.replacementlistings.usecase.GetListingDetails
import com.zalnevan.checkout.replacementlistings.usecase.GetReplacementListings
import com.zalnevan.checkout.replacementlistings.view.ReplacementListingsViewModel
import com.zalnevan.contacts.usecase.GetAllContacts
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * Koin must also load modules defining every requested use case, or resolution fails when the view
 * model is first created.
 */
val replacementListingsViewModule = module {
    // Koin's viewModel definition creates the instance through the Android ViewModel machinery, so
    // it survives configuration changes of its owner.
    viewModel {
        // getUserGuid reads the User singleton on each call rather than at construction, and a
        // null guid becomes an empty string.
        ReplacementListingsViewModel(
            deleteItemsFromCart = get<DeleteItemsFromCart>(),
            getAllContacts = get<GetAllContacts>(),
            getBuyerPays = get<GetBuyerPays>(),
            getFulfillmentForListing = get<GetFulfillmentForListing>(),
            getListing = get<GetListing>(),
            getLegalBuyer = get<GetLegalBuyer>(),
            getListingDetails = get<GetListingDetails>(),
            getReplacementListings = get<GetReplacementListings>(),
            getUserGuid = { User.getInstance().userGuid.orEmpty() },
            replacementListingAddToCart = get<ReplacementListingAddToCart>()
        )
    }
}
