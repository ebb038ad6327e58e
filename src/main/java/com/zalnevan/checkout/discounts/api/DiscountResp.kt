/*
 * One discount as returned by the discounts endpoints; toModel copies it field by field into the
 * checkout Discount model.
 */
package com.zalnevan.checkout.discounts.api

import com.zalnevan.core.models.AmountCurrency

data class DiscountResp(
    val id: String,
    val description: String,
    val promoCode: String,
    val promoCodeGroupName: String,
    val stackable: Boolean,
    val expiryDate: String?,
    val terms: String?,
    val type: Int,
    val value: AmountCurrency,
    val remainingValue: AmountCurrency
)
