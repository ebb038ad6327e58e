/*
 * Returns the current Cart on the IO dispatcher, or null when the data store gives back anything
 * other than GetCartResult.Success. Signed-in callers go through getOrCreateCart with no id.
 * Anonymous callers either continue the cached cart or start a new one.
 */
package com.zalnevan.checkout.cart.usecase

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.zalnevan.checkout.cart.usecase.data.CartDataStore
import com.zalnevan.checkout.cart.usecase.model.Cart

class GetCart(private val cartDataStore: CartDataStore) {
    suspend operator fun invoke(anonymousUser: Boolean = false): Cart? {
        return withContext(Dispatchers.IO) {
            if (!anonymousUser) {
                val result = cartDataStore.getOrCreateCart()
                // Any result that is not Success, such as Failure, becomes null, so the caller
                // gets no failure detail.
                if (result is GetCartResult.Success) result.cart else null
            } else {
                // Anonymous users reuse the cached cart, or get a new one when none is cached
                val cart = cartDataStore.getCachedCart()
                // A cached cart with a null id is treated the same as no cached cart, so
                // createCart runs.
                val result = if (cart?.id == null) {
                    cartDataStore.createCart()
                } else {
                    // The id passed here comes from a second read of the cache, not from cart.
                    cartDataStore.getOrCreateCart(cartDataStore.getCachedCart()?.id)
                }
                if (result is GetCartResult.Success) result.cart else null
            }
        }
    }
}
