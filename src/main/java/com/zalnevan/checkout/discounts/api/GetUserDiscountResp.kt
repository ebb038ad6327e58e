/*
 * Reply for a single discount fetch, wrapping one DiscountResp.
 */
package com.zalnevan.checkout.discounts.api

data class GetUserDiscountResp(
    val discount: DiscountResp
)
