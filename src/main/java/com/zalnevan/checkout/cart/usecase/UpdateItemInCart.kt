/*
 * Updates a single item in the locally cached cart through the data store.
 */
package com.zalnevan.checkout.cart.usecase

import com.zalnevan.checkout.cart.usecase.data.CartDataStore
import com.zalnevan.checkout.cart.usecase.model.CartItem

class UpdateItemInCart(private val cartDataStore: CartDataStore) {
    /**
     * No cached cart means no fetch is attempted. The call returns UNKNOWN_ERROR rather than
     * RETRIEVE_CART_FAILED in that case.
     */
    suspend operator fun invoke(cartItem: CartItem): UpdateItemInCartResult =
        cartDataStore.getCachedCart()?.let { cartDataStore.updateItemInCart(it, cartItem) }
            ?: UpdateItemInCartResult.UNKNOWN_ERROR
}
