/*
 * Provides a new GetFacebookUserInfo, with its data store injected, per request.
 */
package com.zalnevan.library.facebook.usecase.di

import com.zalnevan.library.facebook.usecase.GetFacebookUserInfo
import org.koin.dsl.module

val facebookUsecaseModule = module {
    factory { GetFacebookUserInfo(get()) }
}
