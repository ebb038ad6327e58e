/*
 * Adds replacement-listing items to the shopper's cart, getting or creating the cart first and
 * then handing the add to the data store.
 */
package com.zalnevan.checkout.cart.usecase

import com.zalnevan.checkout.cart.usecase.data.CartDataStore
import com.zalnevan.checkout.cart.usecase.model.CartItem

class ReplacementListingAddToCart(private val cartDataStore: CartDataStore) {

    suspend operator fun invoke(
        cartItems: List<CartItem>,
        currencyCode: String?
    ): ReplacementListingAddToCartResult {
        // Every result other than GetCartResult.Success becomes Failure, so callers never see why
        // the cart lookup failed.
        return when (val result = cartDataStore.getOrCreateCart()) {
            is GetCartResult.Success -> {
                // A cart with no id cannot be targeted, so this returns Failure before any add is
                // attempted.
                val cartId = result.cart.id ?: return ReplacementListingAddToCartResult.Failure
                // A null currency defaults to "USD". The store's result is passed back unchanged.
                cartDataStore.addReplacementListingItemToCart(cartId, cartItems, currencyCode ?: "USD")
            }
            else -> ReplacementListingAddToCartResult.Failure
        }
    }
}
