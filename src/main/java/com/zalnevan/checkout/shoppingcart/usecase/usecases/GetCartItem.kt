/*
 * Holds one cart line: its id, the listing it refers to and a quantity.
 */
package com.zalnevan.checkout.shoppingcart.usecase.usecases

data class GetCartItem(val id: String, val listingId: String, val quantity: Int)
