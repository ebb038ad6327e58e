/*
 * Registers Koin singletons binding the preferences and cart data-store interfaces to their
 * implementations.
 */
package com.zalnevan.checkout.shoppingcart.data.di

import com.zalnevan.checkout.shoppingcart.data.NetworkCartDataStore
import com.zalnevan.checkout.shoppingcart.data.ShoppingCartPreferencesDataStore
import com.zalnevan.checkout.shoppingcart.usecase.data.CartDataStore
import com.zalnevan.checkout.shoppingcart.usecase.data.PreferencesDataStore
import com.zalnevan.clients.di.BFE_CHECKOUT_APOLLO
import org.koin.dsl.module

val shoppingCartDataModule = module {
    single<PreferencesDataStore> { ShoppingCartPreferencesDataStore(get()) }
    single<CartDataStore> {
        // The second argument is resolved by the BFE_CHECKOUT_APOLLO qualifier; the others by type
        // alone.
        NetworkCartDataStore(get(), get(BFE_CHECKOUT_APOLLO), get())
    }
}
