/*
 * Reports keyboard completion by sending the single OnKeyboardDone event to onEvent.
 */
package com.zalnevan.sellpayment.view.directdeposit

internal class DirectDepositKeyboardDone(private val onEvent: (ViewEvent) -> Unit) : () -> Unit {
    override fun invoke() {
        onEvent(ViewEvent.OnKeyboardDone)

    }
}
