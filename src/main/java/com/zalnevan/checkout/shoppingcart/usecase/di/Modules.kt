/*
 * Registers the shopping cart use cases with Koin as factories, one new instance per injection.
 * ClearCart, GetCarts and MoveItemsBetweenCarts also receive a new DefaultDispatcherProvider each
 * time. IsCartV4UiEnabled takes two resolved dependencies, and the rest take one.
 */
package com.zalnevan.checkout.shoppingcart.usecase.di

import com.zalnevan.checkout.shoppingcart.usecase.usecases.AddItemsToCart
import com.zalnevan.checkout.shoppingcart.usecase.usecases.AssignCartToUser
import com.zalnevan.checkout.shoppingcart.usecase.usecases.ClearCart
import com.zalnevan.checkout.shoppingcart.usecase.usecases.DeleteItemsFromCart
import com.zalnevan.checkout.shoppingcart.usecase.usecases.GetBuyNowItems
import com.zalnevan.checkout.shoppingcart.usecase.usecases.GetCart
import com.zalnevan.checkout.shoppingcart.usecase.usecases.GetCartItems
import com.zalnevan.checkout.shoppingcart.usecase.usecases.GetCarts
import com.zalnevan.checkout.shoppingcart.usecase.usecases.GoToCheckoutRequest
import com.zalnevan.checkout.shoppingcart.usecase.usecases.IsCartV4UiEnabled
import com.zalnevan.checkout.shoppingcart.usecase.usecases.MoveItemsBetweenCarts
import com.zalnevan.checkout.shoppingcart.usecase.usecases.UpdateItemsInCart
import com.zalnevan.kotlinx.coroutines.DefaultDispatcherProvider
import org.koin.dsl.module

/**
 * The shopping cart (checkout and buy-later carts) use cases.
 */
val shoppingCartUsecaseModule = module {
    factory { AddItemsToCart(get()) }
    // These classes come from the shoppingcart package. They are different types from the
    // same-named cart use cases, so their definitions do not clash.
    factory { AssignCartToUser(get()) }
    // The dispatcher provider is built here rather than resolved by get(), so a provider defined
    // in Koin has no effect on these three use cases.
    factory { ClearCart(get(), DefaultDispatcherProvider()) }
    factory { DeleteItemsFromCart(get()) }
    factory { GetBuyNowItems(get()) }
    factory { GetCart(get()) }
    factory { GetCartItems(get()) }
    factory { GetCarts(get(), DefaultDispatcherProvider()) }
    factory { GoToCheckoutRequest(get()) }
    // Both get() calls resolve by the constructor's parameter types, so each type needs a
    // definition in the loaded modules.
    factory { IsCartV4UiEnabled(get(), get()) }
    factory { MoveItemsBetweenCarts(get(), DefaultDispatcherProvider()) }
    factory { UpdateItemsInCart(get()) }
}
