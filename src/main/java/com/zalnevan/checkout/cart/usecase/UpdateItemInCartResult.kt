/*
 * Status codes that the data store's updateItemInCart can return.
 */
package com.zalnevan.checkout.cart.usecase

enum class UpdateItemInCartResult {
    SUCCESS,
    RETRIEVE_CART_FAILED,
    LISTING_OR_QUANTITY_ERROR,
    UNKNOWN_ERROR
}
