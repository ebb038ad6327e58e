/*
 * Deletes items from the cart of the given type (checkout by default) on the IO dispatcher. It
 * first reads the stored container to find that cart's id, then passes the removal to the data
 * store. A Success whose total quantity has dropped to zero is rewrapped as EmptyCart.
 */
package com.zalnevan.checkout.shoppingcart.usecase.usecases

import kotlinx.coroutines.Dispatchers
import com.zalnevan.checkout.shoppingcart.usecase.data.CartDataStore
import com.zalnevan.checkout.shoppingcart.usecase.model.CartType
import com.zalnevan.checkout.shoppingcart.usecase.model.DeleteItem
import kotlinx.coroutines.withContext

class DeleteItemsFromCart(private val cartDataStore: CartDataStore) {
    suspend operator fun invoke(
        itemsToDelete: List<DeleteItem>,
        cartType: CartType = CartType.CHECKOUT,
    ): DeleteItemsFromCartResult {
        return withContext(Dispatchers.IO) {
            val container = cartDataStore.getCartContainer()
            // A missing container and a missing cart of this type both give a null id.
            val cartId = container?.getCartByTypeOrNull(cartType)?.id
            // A null or blank id returns here, before any delete request reaches the data store.
            if (cartId.isNullOrBlank()) return@withContext DeleteItemsFromCartResult.Failure.RetrieveCart
            val result = cartDataStore.deleteItemsFromCart(cartId, itemsToDelete, cartType)
            // Only a plain Success is checked. For example, deleting the last item leaves
            // totalQuantity 0, and the same fields are copied into EmptyCart so callers can branch
            // on an emptied cart.
            if(result is DeleteItemsFromCartResult.Success && result.totalQuantity == 0) {
                return@withContext DeleteItemsFromCartResult.Success.EmptyCart(
                    result.cartType,
                    result.cartId,
                    result.availableItems,
                    result.unavailableItems,
                    result.subtotal,
                    result.totalQuantity
                )
            }
            return@withContext result
        }
    }
}
