/*
 * Forwards each terms-of-service click to onEvent as ViewEvent.TermsOfServiceClick.
 */
package com.zalnevan.sellpayment.view.directdeposit

internal class DirectDepositTermsOfServiceClick(private val onEvent: (ViewEvent) -> Unit) : () -> Unit {
    override fun invoke() {
        onEvent(ViewEvent.TermsOfServiceClick)
    }

}
