/*
 * Removes items from the cached cart on the IO dispatcher, rejects an empty id list, and reports
 * an emptied cart as SuccessEmptyCart.
 */
package com.zalnevan.checkout.cart.usecase

import com.zalnevan.checkout.cart.usecase.data.CartDataStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DeleteItemsFromCart(private val cartDataStore: CartDataStore) {

    suspend operator fun invoke(cartItemIds: List<String>): DeleteItemsFromCartResult = withContext(Dispatchers.IO) {
        if (cartItemIds.isEmpty()) {
            return@withContext DeleteItemsFromCartResult.IllegalArguments
        }

        val cart = cartDataStore.getCachedCart()
        // This covers both a missing cart and a cart without an id.
        if (cart?.id == null) {
            return@withContext DeleteItemsFromCartResult.UnknownFailure
        }

        val result = cartDataStore.deleteItemsFromCart(cart = cart, cartItemIds = cartItemIds)
        when {
            // Deleting the last item gives Success with totalQuantity 0, which is rebuilt field
            // for field as SuccessEmptyCart; every other result passes through unchanged.
            result is DeleteItemsFromCartResult.Success && result.totalQuantity == 0 -> {
                DeleteItemsFromCartResult.SuccessEmptyCart(
                    cartId = result.cartId,
                    availableItems = result.availableItems,
                    unavailableItems = result.unavailableItems,
                    subtotal = result.subtotal,
                    totalQuantity = result.totalQuantity
                )
            }
            else -> result
        }
    }
}
