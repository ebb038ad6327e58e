/*
 * Groups a card's type, number and expiry date, held by PaymentMethodItem as optional card
 * details.
 */
package com.zalnevan.checkout.views.paymentmethods

import com.zalnevan.payments.kit.CardType
import com.zalnevan.payments.models.PaymentInstrument

data class CreditCardDetails(
    val type: CardType,
    val number: String,
    val expiredDate: PaymentInstrument.ExpirationDate
)
