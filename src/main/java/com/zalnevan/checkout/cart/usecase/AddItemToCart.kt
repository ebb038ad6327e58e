/*
 * Adds items to the cached cart on the IO dispatcher and returns the store's own result when that
 * cart has an id.
 */
package com.zalnevan.checkout.cart.usecase

import com.zalnevan.checkout.cart.usecase.data.CartDataStore
import com.zalnevan.checkout.cart.usecase.model.CartItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AddItemToCart(private val cartDataStore: CartDataStore) {

    suspend operator fun invoke(cartItemsToAdd: List<CartItem>, currencyCode: String = "USD"): AddItemToCartResult =
        withContext(Dispatchers.IO) {
            // A missing cached cart and a cached cart with a null id both end as
            // RETRIEVE_CART_FAILED, so the store is asked to add items only for a known id.
            cartDataStore.getCachedCart()
                ?.let { cart ->
                    val cartId = cart.id
                    if (cartId != null) {
                        cartDataStore.addItemsToCart(cartId, cartItemsToAdd, currencyCode)
                    } else {
                        AddItemToCartResult.RETRIEVE_CART_FAILED
                    }
                }
                ?: AddItemToCartResult.RETRIEVE_CART_FAILED
        }
}
