/*
 * Binds the replacement-listings data interfaces to network implementations in a Koin module, so
 * use cases receive them by interface. The data store is built on an Apollo client picked by
 * qualifier, and the services on a Retrofit API plus ready-made header sets and a store id.
 */
package com.zalnevan.checkout.replacementlistings.data.di

import com.zalnevan.accountentry.profile.User
import com.zalnevan.checkout.replacementlistings.data.NetworkReplacementListingsDataStore
import com.zalnevan.checkout.replacementlistings.data.NetworkReplacementListingsServices
import com.zalnevan.checkout.replacementlistings.data.api.GetBuyerPaysRequestHeaders
import com.zalnevan.checkout.replacementlistings.data.api.ReplacementListingsApi
import com.zalnevan.checkout.replacementlistings.usecase.data.ReplacementListingsDataStore
import com.zalnevan.checkout.replacementlistings.usecase.data.ReplacementListingsServices
import com.zalnevan.clients.di.BFE_CHECKOUT_APOLLO
import com.zalnevan.core.localization.LocalizationConfigurationHelper
import com.zalnevan.network.request.BasicAnonymousRequest
import com.zalnevan.network.request.BasicHawkGuestRequest
import com.zalnevan.network.retrofit.RetrofitServices
import org.koin.dsl.module

val replacementListingsDataModule = module {
    // As a factory, each injection builds a new data store and resolves its client and error
    // reporter at that moment.
    factory<ReplacementListingsDataStore> {
        NetworkReplacementListingsDataStore(
            apolloClient = get(qualifier = BFE_CHECKOUT_APOLLO),
            errorReporter = get()
        )
    }
    factory<ReplacementListingsServices> {
        // Headers, login state and store id are read when this factory runs, so an instance keeps
        // the login state seen at resolution.
        NetworkReplacementListingsServices(
            replacementListingsApi = RetrofitServices.getApi(ReplacementListingsApi::class.java),
            anonymousRequestHeaders = BasicAnonymousRequest().generateHeaders(),
            buyerPaysRequestHeaders = GetBuyerPaysRequestHeaders(User.getInstance().isLoggedIn).value,
            hawkGuestRequestHeaders = BasicHawkGuestRequest().generateHeaders(),
            shStoreId = LocalizationConfigurationHelper.getSHStoreId()
        )
    }
}
