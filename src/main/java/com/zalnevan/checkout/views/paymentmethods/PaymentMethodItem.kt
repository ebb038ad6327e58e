/*
 * Row model for the adapter. isNewCreditCard selects the add-card view type, and isSelected
 * selects the row background.
 */
package com.zalnevan.checkout.views.paymentmethods

import com.zalnevan.payments.models.PaymentType

data class PaymentMethodItem(
    var id: String? = null,
    val type: PaymentType,
    val creditCardDetails: CreditCardDetails? = null,
    val isNewCreditCard: Boolean = false,
    var isSelected: Boolean = false
)
