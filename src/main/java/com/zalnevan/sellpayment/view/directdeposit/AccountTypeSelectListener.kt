/*
 * Turns a picked account type into two view events: first the type change itself, then closing the
 * dropdown.
 */
package com.zalnevan.sellpayment.view.directdeposit

internal class AccountTypeSelectListener(private val on: (ViewEvent) -> Unit) : (String) -> Unit {

    override fun invoke(selectedItem: String) {
        on(ViewEvent.AccountTypeChange(selectedItem))
        on(ViewEvent.AccountTypeDropdownExpandedChange(false))
    }
}
