/*
 * Loads or starts the shopper's cart of the requested type, reading the stored cart container
 * first and picking a data-store call by whether the user is anonymous and already holds a cart
 * id.
 */
package com.zalnevan.checkout.shoppingcart.usecase.usecases

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.zalnevan.checkout.shoppingcart.usecase.data.CartDataStore
import com.zalnevan.checkout.shoppingcart.usecase.model.CartType

class GetCart(private val cartDataStore: CartDataStore) {
    suspend operator fun invoke(
        anonymousUser: Boolean = false,
        cartType: CartType = CartType.CHECKOUT
    ): GetCartResult {
        // Every data-store call runs on the IO dispatcher, whichever dispatcher the caller is on.
        return withContext(Dispatchers.IO) {
            val currentCartsContainer = cartDataStore.getCartContainer()
            val currentCart = currentCartsContainer?.cartsMap?.get(cartType)
            val currentCartId = currentCart?.id

            if (anonymousUser) {
                // A blank stored id is treated like a missing one, so it leads to createCart,
                // which takes no cart type.
                if (!currentCartId.isNullOrBlank()) {
                    cartDataStore.getOrCreateCart(currentCartId, cartType.type)
                } else {
                    cartDataStore.createCart()
                }
            } else {
                // The cart id is left to the data store's default.
                cartDataStore.getOrCreateCart(cartType = cartType.type)
            }
        }
    }
}
