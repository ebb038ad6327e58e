/*
 * Carries the cart id and optional items used to build the order review intent.
 */
package com.zalnevan.checkout.orderreview.view.models

data class OrderReviewContractInput(
    val cartId: String,
    val items: ArrayList<OrderReviewCartItem>?
)
