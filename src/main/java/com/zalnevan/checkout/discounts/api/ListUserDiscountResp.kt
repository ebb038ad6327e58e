/*
 * Outer list reply; toModel reads discounts.discounts to reach the items.
 */
package com.zalnevan.checkout.discounts.api

data class ListUserDiscountResp(
    val discounts: ListUserDiscountList
)
