/*
 * Declares a Koin module telling the container how to build the cart tab host view model.
 */
package com.zalnevan.checkout.shoppingcart.view.di

import com.zalnevan.checkout.shoppingcart.view.viewmodels.CartTabHostViewModel

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

val shoppingCartViewModule: Module = module {
    viewModel {
        // Each get() resolves by type when the view model is created, and fails then if none is
        // registered.
        CartTabHostViewModel(
            assignCartToUser = get(),
            getCarts = get(),
            goToCheckoutRequest = get(),
            deleteItemsFromCart = get(),
            moveItemsBetweenCarts = get(),
            updateItemsInCart = get(),
            user = get()
        )
    }
}
