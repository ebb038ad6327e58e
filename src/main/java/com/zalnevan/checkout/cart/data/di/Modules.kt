/*
 * Registers NetworkCartDataStore with Koin as the single CartDataStore, built from the config
 * store, the ApolloClient bound to the BFE_CHECKOUT_APOLLO qualifier and the logger; because it is
 * a single, every consumer shares one cached cart.
 */
package com.zalnevan.checkout.cart.data.di

import com.zalnevan.checkout.cart.data.NetworkCartDataStore
import com.zalnevan.checkout.cart.usecase.data.CartDataStore
import com.zalnevan.clients.di.BFE_CHECKOUT_APOLLO
import com.zalnevan.core.configuration.ConfigDataStore
import com.zalnevan.library.diagnostics.usecase.Logger
import org.koin.dsl.module

val cartDataModule = module {
    single<CartDataStore> {
        NetworkCartDataStore(
            get<ConfigDataStore>(),
            get(BFE_CHECKOUT_APOLLO),
            get<Logger>()
        )
    }
}
