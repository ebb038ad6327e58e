/*
 * Models one checkout discount that is serializable and filled from JSON through Gson, where the
 * JSON key "type" maps to the raw code in _type. A nullable stored state is exposed through a
 * non-null accessor, and equality rests on id alone.
 */
package com.zalnevan.checkout.model

import com.google.gson.annotations.SerializedName
import com.zalnevan.checkout.discounts.DiscountType
import com.zalnevan.checkout.models.DiscountState
import com.zalnevan.core.models.AmountCurrency
import java.io.Serializable

data class Discount(
    var id: String,
    val promoCode: String,
    val promoCodeGroupName: String,
    var description: String,
    var value: AmountCurrency,
    var remainingValue: AmountCurrency,
    val stackable: Boolean,
    val expiryDate: String?,
    @SerializedName("type") val _type: Int,
    val terms: String?,
    var _state: DiscountState? = DiscountState.AVAILABLE,
    var valid: Boolean = true
) : Serializable {
    /**
     * Reads return AVAILABLE whenever _state is null, so callers never see null; writes go
     * straight to _state.
     */
    var state: DiscountState
        get() = _state ?: DiscountState.AVAILABLE
        set(value) {
            _state = value
        }
    val type: DiscountType
        get() = DiscountType.valueOf(_type)

    /**
     * Only id decides equality and hashCode, so discounts with the same id but different amounts
     * compare equal; keep id unchanged while one sits in a hash-based set or map.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != Discount::class.java) return false
        other as Discount
        if (id != other.id) return false

        return true
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }
}
