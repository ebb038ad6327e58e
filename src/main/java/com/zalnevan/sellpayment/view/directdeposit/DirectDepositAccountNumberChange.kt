/*
 * Wraps each new text value in ViewEvent.AccountNumberChange and forwards it unchanged to onEvent.
 */
package com.zalnevan.sellpayment.view.directdeposit

internal class DirectDepositAccountNumberChange(private val onEvent: (ViewEvent) -> Unit) : (String) -> Unit {
    override fun invoke(it: String) {
        onEvent(ViewEvent.AccountNumberChange(it))
    }
}
