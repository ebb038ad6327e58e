/*
 * Outcome of fetching a cart: its id with its lines, or a bare failure.
 */
package com.zalnevan.checkout.shoppingcart.usecase.usecases

sealed class GetCartResult {
    data class Success(val cartId: String, val items: List<GetCartItem>) : GetCartResult()
    object Failure : GetCartResult()
}
