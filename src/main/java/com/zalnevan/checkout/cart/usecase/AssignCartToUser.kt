/*
 * Links the cached cart to a user on the IO dispatcher and fails early when the user id is blank
 * or no cart is cached.
 */
package com.zalnevan.checkout.cart.usecase

import com.zalnevan.checkout.cart.usecase.data.CartDataStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AssignCartToUser(private val cartDataStore: CartDataStore) {
    suspend operator fun invoke(userGuid: String?): AssignCartToUserResult = withContext(Dispatchers.IO) {
        // isNullOrBlank also smart-casts userGuid to non-null for the assign call below.
        if (userGuid.isNullOrBlank()){
            return@withContext AssignCartToUserResult.Failure
        }
        val cart = cartDataStore.getCachedCart() ?: return@withContext AssignCartToUserResult.Failure
        // Only a cart with totalQuality of at least 1 is assigned, and such a cart with a null or
        // blank id still gives plain Failure.
        if (cart.totalQuality >= 1) {
            val cartId = cart.id
            if (cartId.isNullOrBlank()){
                AssignCartToUserResult.Failure
            } else {
                cartDataStore.assignCartToUser(cartId, userGuid)
            }
        } else {
            // An empty cart is not worth assigning; drop the cached one instead.
            cartDataStore.clearCachedCart()
            AssignCartToUserResult.EmptyCartFailure
        }
    }
}
