/*
 * Enumerates cart types, each with its string code.
 */
package com.zalnevan.checkout.shoppingcart.usecase.model

enum class CartType(val type: String) {
    CHECKOUT("checkout"),
    BUY_LATER("saved-for-later");

    companion object {

        /**
         * Returns CHECKOUT for a null or unmatched code.
         */
        fun fromType(type: String?): CartType {
            return values().firstOrNull { it.type == type } ?: CHECKOUT
        }
    }
}
