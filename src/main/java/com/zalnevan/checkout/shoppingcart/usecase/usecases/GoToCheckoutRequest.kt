/*
 * Checks whether the checkout cart can proceed to checkout, deleting any listed items first, and
 * runs on the given dispatcher, which defaults to IO. It reads the checkout cart id from the
 * stored container. It then either deletes the items from that cart or re-reads the cart items.
 * Both paths report Success only when the returned cart has no unavailable items. A missing cart
 * id, a failed data-store call or any unavailable item each map to a separate failure case.
 */
package com.zalnevan.checkout.shoppingcart.usecase.usecases

import kotlinx.coroutines.Dispatchers
import com.zalnevan.checkout.shoppingcart.usecase.data.CartDataStore
import com.zalnevan.checkout.shoppingcart.usecase.model.CartType
import com.zalnevan.checkout.shoppingcart.usecase.model.DeleteItem
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class GoToCheckoutRequest(
    private val cartDataStore: CartDataStore,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) {
    suspend operator fun invoke(itemIdsToDelete: List<String>): GoToCheckoutRequestResult = withContext(dispatcher) {
        // Get checkout cart id
        val checkoutCartId = cartDataStore.getCartContainer()?.getCartByTypeOrNull(CartType.CHECKOUT)?.id
        // A null id and a blank id both stop here, before any delete or fetch call is made.
        if (checkoutCartId.isNullOrBlank()) {
            return@withContext GoToCheckoutRequestResult.Failure.RetrieveCart
        }

        // If there are any items to clear -> clear them
        if (itemIdsToDelete.isNotEmpty()) {
            val deleteItemResult =
                cartDataStore.deleteItemsFromCart(checkoutCartId, itemIdsToDelete.map { DeleteItem(it) }, CartType.CHECKOUT)
            if (deleteItemResult is DeleteItemsFromCartResult.Success) {
                // The delete response serves as the fresh cart state, so no separate fetch follows
                // a deletion.
                return@withContext if (deleteItemResult.unavailableItems.isEmpty()) {
                    GoToCheckoutRequestResult.Success(
                        cartId = deleteItemResult.cartId,
                        availableItems = deleteItemResult.availableItems,
                        unavailableItems = deleteItemResult.unavailableItems,
                        subtotal = deleteItemResult.subtotal,
                        totalQuantity = deleteItemResult.totalQuantity
                    )
                } else {
                    GoToCheckoutRequestResult.Failure.NewUnavailableItems
                }
            } else {
                return@withContext GoToCheckoutRequestResult.Failure.Unknown
            }
        } else {
            // Here get the cart values, check if there is new unavailable items.
            return@withContext when (val result = cartDataStore.getCartItems()) {
                is GetCartItemsResult.Success ->
                    if (result.unavailableItems.isEmpty()) {
                        GoToCheckoutRequestResult.Success(
                            cartId = result.cartId,
                            availableItems = result.availableItems,
                            unavailableItems = result.unavailableItems,
                            subtotal = result.subtotal,
                            totalQuantity = result.totalQuantity
                        )
                    } else {
                        // Unavailable items appearing on the re-read block checkout just as they
                        // do after a deletion.
                        GoToCheckoutRequestResult.Failure.NewUnavailableItems
                    }
                else ->
                    GoToCheckoutRequestResult.Failure.Unknown
            }
        }
    }
}
