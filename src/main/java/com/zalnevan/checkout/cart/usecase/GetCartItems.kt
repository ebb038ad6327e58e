/*
 * Fetches the cart's items on the IO dispatcher and returns the data store's result unchanged.
 */
package com.zalnevan.checkout.cart.usecase

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.zalnevan.checkout.cart.usecase.data.CartDataStore

class GetCartItems(private val cartDataStore: CartDataStore) {
    suspend operator fun invoke(anonymousUser: Boolean = false): GetCartItemsResult =
        withContext(Dispatchers.IO) {
            // Signed-in callers pass null. Anonymous callers pass the cached cart's id, which is
            // also null when nothing is cached.
            cartDataStore.getCartItems(if (!anonymousUser) null else cartDataStore.getCachedCart()?.id)
        }
}
