/*
 * Toggle callback for the countries dropdown that sends onEvent the inverse of the flag held in
 * the captured viewState.
 */
package com.zalnevan.sellpayment.view.directdeposit

internal class DirectDepositCountriesDropdownToggle(
    private val onEvent: (ViewEvent) -> Unit,
    private val viewState: ViewState
) : (Boolean) -> Unit {
    /**
     * The expanded argument is not consulted; if viewState says expanded is false, true is sent,
     * and the reverse.
     */
    override fun invoke(expanded: Boolean) {
        onEvent(
            ViewEvent.CountriesDropdownExpandedChange(
                !viewState.isCountriesDropdownExpanded
            )
        )
    }
}
