/*
 * Registers the cart use cases with Koin as factories, so each injection builds a new instance.
 * Each constructor takes one dependency, which Koin resolves by type from the loaded modules.
 */
package com.zalnevan.checkout.cart.usecase.di

import com.zalnevan.checkout.cart.usecase.AddItemToCart
import com.zalnevan.checkout.cart.usecase.AssignCartToUser
import com.zalnevan.checkout.cart.usecase.ClearCart
import com.zalnevan.checkout.cart.usecase.DeleteItemsFromCart
import com.zalnevan.checkout.cart.usecase.GetCart
import com.zalnevan.checkout.cart.usecase.GetCartItems
import com.zalnevan.checkout.cart.usecase.IsAddonsEnabled
import com.zalnevan.checkout.cart.usecase.IsCartEnabled
import com.zalnevan.checkout.cart.usecase.ReplacementListingAddToCart
import com.zalnevan.checkout.cart.usecase.UpdateItemInCart
import org.koin.dsl.module

/**
 * The cart use cases; each get() resolves the cart data store or the experiments store.
 */
val cartUsecaseModule = module {
    // get() needs a matching definition when the use case is requested; otherwise Koin throws at
    // that point rather than at startup.
    factory { AddItemToCart(get()) }
    factory { AssignCartToUser(get()) }
    factory { ClearCart(get()) }
    factory { DeleteItemsFromCart(get()) }
    factory { GetCart(get()) }
    factory { GetCartItems(get()) }
    factory { IsAddonsEnabled(get()) }
    factory { IsCartEnabled(get()) }
    factory { ReplacementListingAddToCart(get()) }
    factory { UpdateItemInCart(get()) }
}
