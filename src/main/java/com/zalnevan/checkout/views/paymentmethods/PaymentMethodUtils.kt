/*
 * Turns saved instruments and supported method names into the ordered entries for the payment
 * method row. A new-card entry comes first, then one entry per saved instrument. A PayPal or
 * Google Pay placeholder is added only when that name is supported and no entry of that type
 * exists yet.
 */
@file:JvmName("PaymentMethodUtils")

package com.zalnevan.checkout.views.paymentmethods

import com.zalnevan.payments.models.PaymentInstrument
import com.zalnevan.payments.models.PaymentType

/**
 * indexOf gives -1 for unlisted types, so those sort first; sortedBy is stable, so the new-card
 * entry stays ahead of saved cards.
 */
private val sortOrder =
    listOf(PaymentType.CREDIT_CARD, PaymentType.BT_GOOGLE_PAYMENTS, PaymentType.BT_PAYPAL)

/**
 * Example: a saved Visa and a saved PayPal, with PayPal and Google Pay both supported, give new
 * card, Visa, Google Pay placeholder, PayPal.
 */
fun getPaymentMethodList(
    supportedPaymentMethods: Set<String>,
    paymentInstruments: List<PaymentInstrument>
) =
    mutableListOf<PaymentMethodItem>()
        .apply {
            add(getNewCardPaymentMethod())
            paymentInstruments.forEach { pi ->
                add(pi.mapToPaymentMethodItem())
            }
            for (paymentMethod in supportedPaymentMethods) {
                when (paymentMethod) {
                    PaymentType.BT_PAYPAL.value -> {
                        if (none { it.type == PaymentType.BT_PAYPAL }) {
                            add(PaymentMethodItem(type = PaymentType.BT_PAYPAL))
                        }
                    }
                    PaymentType.BT_GOOGLE_PAYMENTS.value -> {
                        if (none { it.type == PaymentType.BT_GOOGLE_PAYMENTS }) {
                            add(PaymentMethodItem(type = PaymentType.BT_GOOGLE_PAYMENTS))
                        }
                    }
                }
            }
        }.sortedBy { paymentMethodItem -> sortOrder.indexOf(paymentMethodItem.type) }

private fun getNewCardPaymentMethod() =
    PaymentMethodItem(type = PaymentType.CREDIT_CARD, isNewCreditCard = true)

fun PaymentInstrument.mapToPaymentMethodItem() =
    when (this.paymentType) {
        // Only card instruments get CreditCardDetails; other types keep just their id and type.
        PaymentType.CREDIT_CARD -> PaymentMethodItem(
            id = id,
            type = PaymentType.CREDIT_CARD,
            creditCardDetails = CreditCardDetails(
                type = cardDetails.cardType,
                number = cardDetails.lastFourDigits,
                expiredDate = cardDetails.expirationDate
            )
        )
        else -> PaymentMethodItem(id = id, type = paymentType)
    }
