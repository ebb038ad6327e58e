/*
 * Each invocation sends the single ViewEvent.SaveClick to onEvent.
 */
package com.zalnevan.sellpayment.view.directdeposit

internal class DirectDepositSaveClick(private val onEvent: (ViewEvent) -> Unit) : () -> Unit {
    override fun invoke() {
        onEvent(ViewEvent.SaveClick)
    }
}
