/*
 * Outcome of a replacement-listing add: either a Failure singleton with no detail, or a Success
 * carrying the cart id and a list of items.
 */
package com.zalnevan.checkout.cart.usecase

import com.zalnevan.checkout.cart.usecase.model.Item

sealed class ReplacementListingAddToCartResult {
    object Failure : ReplacementListingAddToCartResult()
    data class Success(
        val cartId: String,
        val cartItems: List<Item>
    ) : ReplacementListingAddToCartResult()
}
