/*
 * Outcomes emitted by the add-to-cart functions; LOADING precedes the final value.
 */
package com.zalnevan.buy.ticketdetails

enum class CartActionResult {
    ERROR,
    EMPTY_CART,
    LOADING,
    MAX_ITEM_LIMIT_REACHED,
    LISTING_OR_QUANTITY_ERROR,
    SUCCESS
}
