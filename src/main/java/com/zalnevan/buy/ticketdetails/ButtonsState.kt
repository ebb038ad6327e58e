/*
 * Four button states for cart actions: checkout, add, remove, update.
 */
package com.zalnevan.buy.ticketdetails

enum class ButtonsState {
    GO_TO_CHECKOUT,
    ADD_TO_CART,
    REMOVE_FROM_CART,
    UPDATE_CART
}
