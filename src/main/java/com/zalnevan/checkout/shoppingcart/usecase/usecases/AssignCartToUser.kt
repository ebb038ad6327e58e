package com.zalnevan.checkout.shoppingcart.usecase.usecases

import ci.b1_2
import ci.i0_2
import ci.i_2
import com.zalnevan.checkout.shoppingcart.usecase.data.CartDataStore
import com.zalnevan.checkout.shoppingcart.usecase.model.CartType

/**
 * Given a user GUID, assigns the current cart to that user
 */
class AssignCartToUser(
    private val cartDataStore: CartDataStore,
    private val dispatcher: i0_2 = b1_2.b(),
) {

    suspend operator fun invoke(
        userGuid: String?,
    ): AssignCartToUserResult = i_2.g(dispatcher) {
        // Null, empty or whitespace-only GUIDs fail before the data store is touched.
        if (userGuid.isNullOrBlank()) {
            return@g AssignCartToUserResult.Failure
        }

        val cart = cartDataStore.getCartContainer()
            ?.getCartByTypeOrNull(CartType.CHECKOUT)
            ?: return@g AssignCartToUserResult.Failure

        // A cart with quantity below one is cleared from the cache and reported as
        // EmptyCartFailure. A non-empty cart with a blank id fails without clearing.
        val cartId = cart
            .takeIf { it.totalQuantity >= 1 }
            ?.also {
                if (it.id.isNullOrBlank()) {
                    return@g AssignCartToUserResult.Failure
                }
            }
            ?.id
            ?: run {
                cartDataStore.clearCachedCart()
                return@g AssignCartToUserResult.Failure.EmptyCartFailure
            }

        // The checkout cart is assigned to the user with BUY_LATER as its target type.
        cartDataStore.assignCartToUser(
            cartId = cartId,
            assignToUserId = userGuid,
            targetType = CartType.BUY_LATER,
        )
    }
}
