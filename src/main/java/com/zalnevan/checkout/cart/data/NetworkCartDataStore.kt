package com.zalnevan.checkout.cart.data

import t6.f_2
import t6.o_2

private const val TAG = "NetworkCartDataStore"

private const val CART_ERROR_CODE_MAX_ITEM_LIMIT_REACHED = "purchase.cart.maxItemLimitReached"
private const val CART_ERROR_CODE_DUPLICATE_ITEM = "purchase.cart.duplicateItem"
private const val CART_ERROR_CODE_QTY_UNACCEPTABLE = "purchase.cart.quantityUnacceptable"
private const val CART_ERROR_CODE_LISTING_QTY_UNAVAILABLE =
    "purchase.cart.listingOrQuantityUnavailable"

/**
 * Reads "code" from the first entry only. Null when d() is null or that entry lacks it.
 */
internal fun o_2.getErrorCode(): String? {
    return d()?.first()?.find("code")
}

// Looks up a value inside the error's "data" attribute map.
private fun f_2.find(key: String): String? {
    // Null when "data" is missing or not a map. Other values come back through toString().
    return (a()["data"] as? Map<*, *>)?.get(key)?.toString()
}
