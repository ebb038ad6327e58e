/*
 * Declares Koin view-model factories for the cart screen and its bottom bar.
 */
package com.zalnevan.checkout.cart.view.di

import com.zalnevan.checkout.cart.view.CartBottomBarViewModel
import com.zalnevan.checkout.cart.view.CartViewModel

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val cartViewModule = module {

    // Every constructor argument comes from get(), so each requested type must be declared in a
    // loaded Koin module, or creating the view model fails at runtime.
    viewModel {
        CartBottomBarViewModel(
            cartDataStore = get(),
            getCart = get(),
            isCartEnabled = get(),
            isCartV4UiEnabled = get(),
            assignCartToUser = get(),
            user = get(),
            clearCart = get()
        )
    }
    viewModel {
        CartViewModel(
            getCartItems = get(),
            deleteItemsFromCart = get(),
            assignCartToUser = get(),
            user = get(),
            isAddonsEnabled = get()
        )
    }
}
