/*
 * Identifies one cart item to delete by its item id.
 */
package com.zalnevan.checkout.shoppingcart.usecase.model

data class DeleteItem(
    val itemId: String
)
