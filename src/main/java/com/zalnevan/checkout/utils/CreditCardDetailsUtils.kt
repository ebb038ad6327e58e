/*
 * Turns card details into display pieces: a string resource naming the card brand, with a default
 * name for any other type, and a masked number.
 */
@file:JvmName("CreditCardDetailsUtils")

package com.zalnevan.checkout.utils

import androidx.annotation.StringRes

import com.zalnevan.checkout.views.paymentmethods.CreditCardDetails
import com.zalnevan.payments.R
import com.zalnevan.payments.kit.CardType

import kotlin.text.takeLast

@StringRes
fun CreditCardDetails.getName(): Int {
    return when (type) {
        CardType.VISA -> R.string.payment_description_visa_name
        CardType.AMERICAN_EXPRESS -> R.string.payment_description_amex_name
        CardType.MASTERCARD -> R.string.payment_description_mastercard_name
        CardType.DISCOVER -> R.string.payment_description_discovery_name
        else -> R.string.payment_description_default_name
    }
}

fun CreditCardDetails.getNumberFormat(): String {
    // Keeps only the last four characters, so "1234567812345678" shows as "**** 5678"; a number
    // shorter than four characters is kept whole.
    return HIDDEN_NUMBER_FORMAT + number.takeLast(4)
}

private const val HIDDEN_NUMBER_FORMAT = "**** "
