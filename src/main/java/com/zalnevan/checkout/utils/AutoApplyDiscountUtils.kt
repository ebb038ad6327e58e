/*
 * Selects the discounts whose promo code starts with a fixed, case-sensitive prefix and marks them
 * as selected. Also joins discount ids into one comma-separated string.
 */
@file:JvmName("AutoApplyDiscountUtils")

package com.zalnevan.checkout.utils

import com.zalnevan.checkout.model.Discount
import com.zalnevan.checkout.models.DiscountState

private const val ABIHSIRA_DISCOUNT_PREFIX = "QCAS"

fun List<Discount>.joinSelectedDiscountIds(): String {
    return this.joinToString(prefix = "", separator = ",") { it.id }
}

fun List<Discount>.selectAutoApplyDiscount(): List<Discount> {
    val result = this.filter { it.promoCode.startsWith(ABIHSIRA_DISCOUNT_PREFIX, ignoreCase = false) }
    // Changes the Discount objects themselves, so the new state is also visible through the
    // original list.
    result.forEach {
        it._state = DiscountState.SELECTED
    }
    return result
}
