/*
 * Dismiss callback that always sends CountriesDropdownExpandedChange(false) to onEvent, so the
 * dropdown is reported closed.
 */
package com.zalnevan.sellpayment.view.directdeposit

internal class DirectDepositCountriesDropdownDismiss(private val onEvent: (ViewEvent) -> Unit) : () -> Unit {
    override fun invoke() {
        onEvent(ViewEvent.CountriesDropdownExpandedChange(false))
    }

}
