/*
 * Selection callback that records the chosen country and then reports the countries dropdown as
 * closed.
 */
package com.zalnevan.sellpayment.view.directdeposit

internal class DirectDepositCountrySelected(private val onEvent: (ViewEvent) -> Unit) : (String) -> Unit {
    override fun invoke(selectedItem: String) {
        onEvent(ViewEvent.SelectedCountryChange(selectedItem))
        // This runs after the selection event, so the new country is sent before the collapse.
        onEvent(ViewEvent.CountriesDropdownExpandedChange(false))
    }
}
