package com.zalnevan.checkout.shoppingcart.usecase.usecases

import ci.b1_2
import ci.g
import com.zalnevan.checkout.shoppingcart.usecase.data.CartDataStore
import com.zalnevan.checkout.shoppingcart.usecase.model.CartType

class GetCartItems(private val cartDataStore: CartDataStore) {
    suspend operator fun invoke(
        anonymousUser: Boolean = false,
        cartType: CartType = CartType.CHECKOUT
    ): GetCartItemsResult {
        return g(b1_2.b()) {
            val currentCartsContainer = cartDataStore.getCartContainer()
            val currentCart = currentCartsContainer?.cartsMap?.get(cartType)

            // Only anonymous users pass the stored cart id; others pass null. Unlike GetCart, a
            // blank stored id is passed on unchecked.
            val cartId = if (anonymousUser && currentCart != null) {
                currentCart.id
            } else {
                null
            }

            cartDataStore.getCartItems(cartId, cartType.type)
        }
    }
}
