package com.zalnevan.payments.datastore.paypal

import com.zalnevan.payments.models.PayPalLaterAmount
import com.zalnevan.payments.models.PayPalPayLaterInfo

/**
 * Without SerializedName, Gson matches the JSON field "messages" by property name.
 */
data class PayPalLaterMessagesDTO(val messages: List<PayPalMessage>)

/**
 * Reads only the first message, so an empty messages list throws NoSuchElementException. The
 * "periodic_payment" amount becomes periodicPaymentsAmount, and totalPayments and totalCost are not carried
 * over. A field Gson left null despite its non-null type will fail here.
 */
fun PayPalLaterMessagesDTO.mapToPayPalPayLaterInfo() = PayPalPayLaterInfo(
    clickUrl = this.messages.first().meta.clickUrl,
    defaultMain = this.messages.first().content.default.main,
    defaultDisclaimer = this.messages.first().content.default.disclaimer,
    genericMain = this.messages.first().content.generic.main,
    genericDisclaimer = this.messages.first().content.generic.disclaimer,
    qualifying = this.messages.first().meta.variables.qualifying,
    minimumAmount = PayPalLaterAmount(
        currencyCode = this.messages.first().meta.variables.minimumAmount.currencyCode,
        value = this.messages.first().meta.variables.minimumAmount.value,
    ),
    maximumAmount = PayPalLaterAmount(
        currencyCode = this.messages.first().meta.variables.maximumAmount.currencyCode,
        value = this.messages.first().meta.variables.maximumAmount.value,
    ),
    periodicPaymentsAmount = PayPalLaterAmount(
        currencyCode = this.messages.first().meta.variables.periodicAmount.currencyCode,
        value = this.messages.first().meta.variables.periodicAmount.value,
    ),
)
