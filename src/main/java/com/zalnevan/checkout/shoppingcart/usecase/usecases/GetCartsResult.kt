/*
 * Outcome of GetCarts: either the successful cart fetches keyed by cart type, or a bare Failure.
 */
package com.zalnevan.checkout.shoppingcart.usecase.usecases

import com.zalnevan.checkout.shoppingcart.usecase.model.CartType

sealed class GetCartsResult {
    data class Success(val carts: Map<CartType, GetCartItemsResult.Success>) : GetCartsResult()
    object Failure : GetCartsResult()
}
