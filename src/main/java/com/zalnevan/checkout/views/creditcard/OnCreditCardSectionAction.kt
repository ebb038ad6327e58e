/*
 * Events a card row sends up: edit-button taps and each CVV text change.
 */
package com.zalnevan.checkout.views.creditcard

sealed interface OnCreditCardSectionAction {
    object EditCreditCard: OnCreditCardSectionAction
    data class CVVEdited(val cvv: String): OnCreditCardSectionAction
}
