/*
 * Inner wrapper that holds the items of a list reply.
 */
package com.zalnevan.checkout.discounts.api

data class ListUserDiscountList(
    val discounts: List<DiscountResp>
)
