/*
 * Dismiss callback that always sends AccountTypeDropdownExpandedChange(false) to onEvent, so the
 * dropdown is reported closed.
 */
package com.zalnevan.sellpayment.view.directdeposit

internal class DirectDepositAccountTypeDropdownDismiss(private val onEvent: (ViewEvent) -> Unit) : () -> Unit {
    override fun invoke() {
        onEvent(ViewEvent.AccountTypeDropdownExpandedChange(false))
    }

}
