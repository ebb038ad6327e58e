/*
 * Holds one ticket insurance offer: its transaction id, prices, product name, and the texts shown
 * for it, including a styled yes option and disclaimer. Equality and hashing are written by hand
 * over every field, and each field that equals compares also feeds hashCode, so equal quotes hash
 * alike.
 */
package com.zalnevan.checkout.model

import android.text.SpannableString
import android.text.Spanned

data class TicketInsuranceQuote(
        val transactionId: String,
        val individualPrices: Double,
        val productName: String,
        val totalPrice: Double,
        val header: String?,
        val intro: String?,
        val body: List<String>,
        val optionYes: SpannableString,
        val yesRecommended: String,
        val optionNo: String?,
        val disclaimer: Spanned
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TicketInsuranceQuote) return false

        if (transactionId != other.transactionId) return false
        // Doubles are compared with compareTo instead of ==, so NaN equals NaN and 0.0 differs
        // from -0.0, matching how Double.hashCode treats those values.
        if (individualPrices.compareTo(other.individualPrices) != 0) return false
        if (productName != other.productName) return false
        if (totalPrice.compareTo(other.totalPrice) != 0) return false
        if (header != other.header) return false
        if (intro != other.intro) return false
        if (body != other.body) return false
        if (optionYes != other.optionYes) return false
        if (yesRecommended != other.yesRecommended) return false
        if (optionNo != other.optionNo) return false
        if (disclaimer != other.disclaimer) return false

        return true
    }

    override fun hashCode(): Int {
        // Folds each field in with the multiplier 31, and a null header, intro or optionNo
        // contributes 0. With only transactionId hashing to h, the next step gives 31 * h +
        // individualPrices.hashCode().
        var result = transactionId.hashCode()
        result = 31 * result + individualPrices.hashCode()
        result = 31 * result + productName.hashCode()
        result = 31 * result + totalPrice.hashCode()
        result = 31 * result + (header?.hashCode() ?: 0)
        result = 31 * result + (intro?.hashCode() ?: 0)
        result = 31 * result + body.hashCode()
        result = 31 * result + optionYes.hashCode()
        result = 31 * result + yesRecommended.hashCode()
        result = 31 * result + (optionNo?.hashCode() ?: 0)
        result = 31 * result + disclaimer.hashCode()
        return result
    }
}
