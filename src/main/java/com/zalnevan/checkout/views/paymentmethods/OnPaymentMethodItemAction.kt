/*
 * Events that list rows send to the adapter's handler. NewCreditCard comes from the add-card row,
 * and the others carry a payment type or an instrument id.
 */
package com.zalnevan.checkout.views.paymentmethods

import com.zalnevan.payments.models.PaymentType

interface OnPaymentMethodItemAction {
    data class CreatePaymentInstrument(val type: PaymentType) : OnPaymentMethodItemAction
    data class SetPaymentInstrument(val id: String) : OnPaymentMethodItemAction
    object NewCreditCard : OnPaymentMethodItemAction
}
