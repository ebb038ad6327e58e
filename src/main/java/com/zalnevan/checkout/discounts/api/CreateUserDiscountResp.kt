/*
 * Reply to discount creation; toModel keeps only the nested discount's id.
 */
package com.zalnevan.checkout.discounts.api

data class CreateUserDiscountResp(
    val discount: DiscountResp
)
