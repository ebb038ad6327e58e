/*
 * Each invocation sends one DismissErrorDialog event; the class holds no state besides the
 * callback.
 */
package com.zalnevan.sellpayment.view.directdeposit

internal class DismissErrorDialogAction(private val on: (ViewEvent) -> Unit) : () -> Unit {

    override fun invoke() {
        on(ViewEvent.DismissErrorDialog)
    }
}
