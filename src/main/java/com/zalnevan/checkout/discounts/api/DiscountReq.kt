/*
 * Mutable payload with nullable fields; DiscountService sets mode to "code".
 */
package com.zalnevan.checkout.discounts.api

data class DiscountReq(
    var mode: String? = null,
    var code: String? = null
)
