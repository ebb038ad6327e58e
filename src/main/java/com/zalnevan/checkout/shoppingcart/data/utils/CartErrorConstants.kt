/*
 * Cart error codes: unacceptable quantity, unavailable listing or quantity, item limit reached.
 */
package com.zalnevan.checkout.shoppingcart.data.utils

const val CART_ERROR_CODE_QTY_UNACCEPTABLE = "purchase.cart.quantityUnacceptable"
const val CART_ERROR_CODE_LISTING_QTY_UNAVAILABLE = "purchase.cart.listingOrQuantityUnavailable"
const val CART_ERROR_CODE_MAX_ITEM_LIMIT_REACHED = "purchase.cart.maxItemLimitReached"
