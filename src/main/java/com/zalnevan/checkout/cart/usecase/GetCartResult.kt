/*
 * Result of getting or creating a cart: either the Cart, or a Failure with no detail.
 */
package com.zalnevan.checkout.cart.usecase

import com.zalnevan.checkout.cart.usecase.model.Cart

sealed class GetCartResult {
    data class Success(
        val cart: Cart
    ) : GetCartResult()

    object Failure : GetCartResult()
}
