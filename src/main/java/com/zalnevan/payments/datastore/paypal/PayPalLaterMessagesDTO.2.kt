package com.zalnevan.payments.datastore.paypal

import com.zalnevan.payments.models.PayPalLaterAmount
import com.zalnevan.payments.models.PayPalPayLaterInfo

/**
 * Reads only the first message, so an empty messages list throws NoSuchElementException. The
 * "periodic_payment" amount becomes paymentAmount, and totalPayments and totalCost are not carried
 * over. A field Gson left null despite its non-null type will fail here.
 */
fun PayPalLaterMessagesDTO.mapToPayPalPayLaterInfo() = PayPalPayLaterInfo(
    clickUrl = this.messages.first().meta.clickUrl,
    payInStoreMessage = this.messages.first().content.default.main,
    payInStoreDisclaimerMessage = this.messages.first().content.default.disclaimer,
    payLaterGenericMessage = this.messages.first().content.generic.main,
    payLaterGenericDisclaimerMessage = this.messages.first().content.generic.disclaimer,
    isQualifying = this.messages.first().meta.variables.qualifying,
    minimumAmount = PayPalLaterAmount(
        currencyCode = this.messages.first().meta.variables.minimumAmount.currencyCode,
        value = this.messages.first().meta.variables.minimumAmount.value,
    ),
    maximumAmount = PayPalLaterAmount(
        currencyCode = this.messages.first().meta.variables.maximumAmount.currencyCode,
        value = this.messages.first().meta.variables.maximumAmount.value,
    ),
    paymentAmount = PayPalLaterAmount(
        currencyCode = this.messages.first().meta.variables.periodicAmount.currencyCode,
        value = this.messages.first().meta.variables.periodicAmount.value,
    ),
)
