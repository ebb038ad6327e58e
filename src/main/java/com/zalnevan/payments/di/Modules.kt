/*
 * Registers the payments feature with Koin: network data stores are bound to their interface
 * types, use cases and view models get their dependencies by type through get(), and every factory
 * binding builds a new object on each request.
 */
package com.zalnevan.payments.di

import com.zalnevan.accountentry.profile.User
import com.zalnevan.network.request.BasicHawkRequest
import com.zalnevan.network.retrofit.RetrofitServices
import com.zalnevan.payments.AddCreditCardViewModel
import com.zalnevan.payments.AddPaypalViewModel
import com.zalnevan.payments.PaymentsViewModel
import com.zalnevan.payments.braintree.BraintreeHelper
import com.zalnevan.payments.datastore.InternationalAPI
import com.zalnevan.payments.datastore.NetworkInternationalDataStore
import com.zalnevan.payments.datastore.paypal.NetworkPayPalDataStore
import com.zalnevan.payments.datastore.paypal.PayPalAPI
import com.zalnevan.payments.usecase.GetPayPalLaterMessages
import com.zalnevan.payments.usecase.GetPayPalLaterToken
import com.zalnevan.payments.usecase.GetUserAgreementVisibility
import com.zalnevan.payments.usecase.InternationalDataStore
import com.zalnevan.payments.usecase.PayPalDataStore
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Koin module definitions.
 */
val paymentsModule: Module = module {

    factory { GetPayPalLaterToken(get()) }
    factory { GetPayPalLaterMessages(get()) }
    // Binding to the PayPalDataStore interface lets get() calls asking for that type receive this
    // network implementation.
    factory<PayPalDataStore> { NetworkPayPalDataStore(RetrofitServices.getApi(PayPalAPI::class.java)) }

    // The Hawk headers are computed when each store is built, so every resolution gets newly
    // generated headers.
    factory<InternationalDataStore> { NetworkInternationalDataStore(RetrofitServices.getApi(InternationalAPI::class.java), BasicHawkRequest().generateHeaders()) }
    factory { GetUserAgreementVisibility(get()) }

    factory { BraintreeHelper() }

    // The lambda reads the user's guid each time it is invoked, and a null guid becomes an empty
    // string.
    viewModel { PaymentsViewModel(get(), { User.getInstance().userGuid ?: "" }, get(), get())}
    viewModel { AddPaypalViewModel(get())}
    viewModel { AddCreditCardViewModel(get()) }
}
