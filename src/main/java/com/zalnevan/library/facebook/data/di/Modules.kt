/*
 * Binds FacebookDataStore to a new NetworkFacebookDataStore on every Koin lookup.
 */
package com.zalnevan.library.facebook.data.di

import com.zalnevan.library.facebook.data.NetworkFacebookDataStore
import com.zalnevan.library.facebook.usecase.data.FacebookDataStore
import org.koin.dsl.module

val facebookDataModule = module {
    factory<FacebookDataStore> { NetworkFacebookDataStore() }
}
