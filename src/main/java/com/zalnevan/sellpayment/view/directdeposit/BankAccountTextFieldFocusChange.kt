/*
 * Focus-change callback that receives each FocusState and deliberately does nothing with it.
 */
package com.zalnevan.sellpayment.view.directdeposit

import androidx.compose.ui.focus.FocusState

internal object BankAccountTextFieldFocusChange : (FocusState) -> Unit {
    override fun invoke(focusState: FocusState) {
        // no-op
    }
}
