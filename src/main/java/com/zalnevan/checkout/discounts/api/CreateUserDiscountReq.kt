/*
 * Request body for creating a user discount, wrapping one DiscountReq.
 */
package com.zalnevan.checkout.discounts.api

data class CreateUserDiscountReq(
    val discount: DiscountReq
)
