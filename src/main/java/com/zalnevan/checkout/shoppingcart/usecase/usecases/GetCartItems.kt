/*
 * Fetches the items of one cart type on the IO dispatcher, passing the stored cart id only for
 * anonymous users.
 */
package com.zalnevan.checkout.shoppingcart.usecase.usecases

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.zalnevan.checkout.shoppingcart.usecase.data.CartDataStore
import com.zalnevan.checkout.shoppingcart.usecase.model.CartType

class GetCartItems(private val cartDataStore: CartDataStore) {
    suspend operator fun invoke(
        anonymousUser: Boolean = false,
        cartType: CartType = CartType.CHECKOUT
    ): GetCartItemsResult {
        return withContext(Dispatchers.IO) {
            val currentCartsContainer = cartDataStore.getCartContainer()
            val currentCart = currentCartsContainer?.cartsMap?.get(cartType)

            // Signed-in users, and anonymous users with no stored cart of this type, pass a null
            // id to getCartItems.
            val cartId = if (anonymousUser && currentCart != null) {
                currentCart.id
            } else {
                null
            }

            cartDataStore.getCartItems(cartId, cartType.type)
        }
    }
}
