/*
 * Forwards each edited branch id string unchanged as a BranchIdChange view event.
 */
package com.zalnevan.sellpayment.view.directdeposit

internal class BranchIdChangeListener(private val on: (ViewEvent) -> Unit) : (String) -> Unit {

    override fun invoke(it: String) = on(ViewEvent.BranchIdChange(it))
}
