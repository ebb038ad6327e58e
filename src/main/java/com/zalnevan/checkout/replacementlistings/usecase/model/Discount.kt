/*
 * Holds one promo-code discount with its full and remaining amounts, stackability, optional expiry
 * and terms.
 */
package com.zalnevan.checkout.replacementlistings.usecase.model

import java.io.Serializable

/**
 * A new instance starts AVAILABLE and valid, and both can be changed later.
 */
data class Discount(
    var id: String,
    val promoCode: String,
    val promoCodeGroupName: String,
    var description: String,
    var value: AmountCurrency,
    var remainingValue: AmountCurrency,
    val stackable: Boolean,
    val expiryDate: String?,
    val type: Int,
    val terms: String?,
    var _state: DiscountState? = DiscountState.AVAILABLE,
    var valid: Boolean = true
) : Serializable
