/*
 * Builds the Pay Later main message by putting the minimum, maximum and periodic payment amounts
 * into placeholder tokens in the default text. formatDefaultMainText supplies the text and falls
 * back to an empty string when none is set. formatText then makes one replacement pass per token.
 */
package com.zalnevan.payments.utils

import com.zalnevan.payments.models.PayPalLaterAmount
import com.zalnevan.payments.models.PayPalPayLaterInfo

private const val FORMATTED_MAXIMUM_AMOUNT: String = "{formattedMaximumAmount}"
private const val FORMATTED_MINIMUM_AMOUNT: String = "{formattedMinimumAmount}"
private const val FORMATTED_PERIODIC_PAYMENT: String = "{formattedPeriodicPayment}"

internal fun PayPalPayLaterInfo.formatDefaultMainText(): String {
    return formatText(
        this.defaultMain ?: "",
        this.minimumAmount,
        this.maximumAmount,
        this.periodicPaymentsAmount
    )
}

private fun formatText(
    text: String,
    minimumAmount: PayPalLaterAmount,
    maximumAmount: PayPalLaterAmount,
    periodicAmount: PayPalLaterAmount
): String {
    var formattedText = text
    formattedText = replaceText(formattedText, FORMATTED_MAXIMUM_AMOUNT, maximumAmount)
    formattedText = replaceText(formattedText, FORMATTED_MINIMUM_AMOUNT, minimumAmount)
    formattedText = replaceText(formattedText, FORMATTED_PERIODIC_PAYMENT, periodicAmount)
    return formattedText
}

private fun replaceText(text: String, textToChange: String, amount: PayPalLaterAmount): String {
    // Every occurrence of the token becomes the value and the currency code separated by a space,
    // so value 30 and code USD give "30 USD". Text without the token is returned unchanged.
    return text.replace(textToChange, "${amount.value} ${amount.currencyCode}")
}
