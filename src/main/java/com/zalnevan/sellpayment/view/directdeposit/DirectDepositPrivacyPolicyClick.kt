/*
 * Forwards each privacy policy click to onEvent as the single ViewEvent.PrivacyPolicyClick.
 */
package com.zalnevan.sellpayment.view.directdeposit

internal class DirectDepositPrivacyPolicyClick(private val onEvent: (ViewEvent) -> Unit) : () -> Unit {
    override fun invoke() {
        onEvent(ViewEvent.PrivacyPolicyClick)
    }
}
