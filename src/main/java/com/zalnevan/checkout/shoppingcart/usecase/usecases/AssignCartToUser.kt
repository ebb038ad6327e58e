/*
 * Assigns the checkout cart to a user after checks: a blank user, a missing cart or a blank cart
 * id gives Failure, and an empty cart is cleared from the cache first.
 */
package com.zalnevan.checkout.shoppingcart.usecase.usecases

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import com.zalnevan.checkout.shoppingcart.usecase.data.CartDataStore
import com.zalnevan.checkout.shoppingcart.usecase.model.CartType

/**
 * Given a user GUID, assigns the current cart to that user
 */
class AssignCartToUser(
    private val cartDataStore: CartDataStore,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO,
) {

    suspend operator fun invoke(
        userGuid: String?,
    ): AssignCartToUserResult = withContext(dispatcher) {
        if (userGuid.isNullOrBlank()) {
            return@withContext AssignCartToUserResult.Failure
        }

        val cart = cartDataStore.getCartContainer()
            ?.getCartByTypeOrNull(CartType.CHECKOUT)
            ?: return@withContext AssignCartToUserResult.Failure

        // A cart with totalQuantity 0 falls through to run and yields EmptyCartFailure, while a
        // non-empty cart with a blank id returns plain Failure.
        val cartId = cart
            .takeIf { it.totalQuantity >= 1 }
            ?.also {
                if (it.id.isNullOrBlank()) {
                    return@withContext AssignCartToUserResult.Failure
                }
            }
            ?.id
            ?: run {
                cartDataStore.clearCachedCart()
                return@withContext AssignCartToUserResult.Failure.EmptyCartFailure
            }

        // Passes BUY_LATER as the destination for existing items and returns the store's result
        // unchanged.
        cartDataStore.assignCartToUser(
            cartId = cartId,
            userId = userGuid,
            moveExistingItemsTo = CartType.BUY_LATER,
        )
    }
}
