/*
 * Koin definitions for the cookie consent feature. The modify use case is built anew on each
 * injection, and the view model comes from Koin's viewModel definition. The two consent helpers
 * and the get and should-show use cases are single shared instances.
 */
package com.zalnevan.cookiesconsent.di

import com.zalnevan.accountentry.profile.User
import com.zalnevan.cookiesconsent.data.braze.BrazeConsentHelper
import com.zalnevan.cookiesconsent.data.firebase.FirebaseConsentHelper
import com.zalnevan.cookiesconsent.domain.GetCookieConsentStatusUseCase
import com.zalnevan.cookiesconsent.domain.ModifyCookieConsentStatusUseCase
import com.zalnevan.cookiesconsent.domain.ShouldShowCookieConsentUseCase
import com.zalnevan.cookiesconsent.view.CookiesConsentViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module

val cookiesConsentModule: Module = module {
    viewModel {
        CookiesConsentViewModel(
            getConsentStatsUseCase = get(),
            modifyConsentUseCase = get(),
            trackManager = get(),
            configDataStore = get()
        )
    }
    // User.getInstance() is called each time this factory runs rather than being resolved from
    // Koin.
    factory {
        ModifyCookieConsentStatusUseCase(
            firebaseConsentHelper = get(),
            brazeConsentHelper = get(),
            preferenceManager = get(),
            uxCamRecordSessionHelper = get(),
            user = User.getInstance()
        )
    }
    // singleOf builds each class through its constructor and takes every parameter from Koin, so
    // FirebaseAnalytics must be resolvable.
    singleOf(::FirebaseConsentHelper)
    singleOf(::BrazeConsentHelper)
    singleOf(::GetCookieConsentStatusUseCase)
    singleOf(::ShouldShowCookieConsentUseCase)
}
