/*
 * Models a listing's split setting as three cases and converts between them and the uppercase code
 * and quantity stored on a NewListing.
 */
package com.zalnevan.sell.models

import java.io.Serializable

sealed class SplitOption : Serializable {
    fun parseSplitOption(): String {
        return when (this) {
            is Multiples -> "MULTIPLES"
            is NoSingles -> "NOSINGLES"
            is None -> "NONE"
        }
    }

    fun parseSplitOptionQuantity(): Int {
        return when (this) {
            is Multiples -> quantity
            else -> 0
        }
    }

    object None : SplitOption()
    object NoSingles : SplitOption()
    data class Multiples(val quantity: Int) : SplitOption()

    companion object {
        /**
         * Returns null for a null listing or an unrecognized code, and only MULTIPLES reads
         * splitQuantity; for example, code MULTIPLES with quantity 2 gives Multiples(2).
         */
        fun parseFromListing(listing: NewListing?): SplitOption? {
            return when (listing?.splitOption) {
                "MULTIPLES" -> Multiples(listing.splitQuantity)
                "NONE" -> None
                "NOSINGLES" -> NoSingles
                else -> null
            }
        }
    }
}
