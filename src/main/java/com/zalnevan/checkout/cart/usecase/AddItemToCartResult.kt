/*
 * Outcomes of adding items; AddItemToCart itself produces only RETRIEVE_CART_FAILED.
 */
package com.zalnevan.checkout.cart.usecase

public enum class AddItemToCartResult {
    SUCCESS,
    RETRIEVE_CART_FAILED,
    DUPLICATED_ITEM,
    MAX_ITEM_LIMIT_REACHED,
    LISTING_OR_QUANTITY_ERROR,
    UNKNOWN_ERROR
}
