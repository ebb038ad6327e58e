/*
 * Same behaviour as DirectDepositFocusAccountNumber: each call requests focus through the captured
 * FocusRequester.
 */
package com.zalnevan.sellpayment.view.directdeposit

import androidx.compose.ui.focus.FocusRequester

internal class DirectDepositFocusAccountNumberAlt(private val accountNumberFocusRequester: FocusRequester) :
    () -> Unit {
    override fun invoke() {
        accountNumberFocusRequester.requestFocus()
    }

}
