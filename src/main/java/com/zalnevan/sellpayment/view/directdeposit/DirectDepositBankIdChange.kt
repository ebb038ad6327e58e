/*
 * Forwards each new text value to onEvent wrapped in ViewEvent.BankIdChange.
 */
package com.zalnevan.sellpayment.view.directdeposit

internal class DirectDepositBankIdChange(private val onEvent: (ViewEvent) -> Unit) : (String) -> Unit {
    override fun invoke(it: String) {
        onEvent(ViewEvent.BankIdChange(it))
    }
}
