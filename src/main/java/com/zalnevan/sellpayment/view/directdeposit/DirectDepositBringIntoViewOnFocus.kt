/*
 * Focus listener that scrolls its field into view once the field gains focus. It launches a
 * coroutine in the supplied scope, and that coroutine calls bringIntoView on the supplied
 * requester.
 */
package com.zalnevan.sellpayment.view.directdeposit

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.ui.focus.FocusState
import androidx.compose.foundation.relocation.BringIntoViewRequester
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The opt-in is required because BringIntoViewRequester belongs to the experimental foundation
 * API.
 */
@OptIn(ExperimentalFoundationApi::class)
internal class DirectDepositBringIntoViewOnFocus(
    private val coroutineScope: CoroutineScope,
    private val bringIntoViewRequester: BringIntoViewRequester
) : (FocusState) -> Unit {
    override fun invoke(focusState: FocusState) {
        if (focusState.isFocused) {
            // bringIntoView suspends, so it runs in a launched coroutine; losing focus launches
            // nothing.
            coroutineScope.launch {
                bringIntoViewRequester.bringIntoView()
            }
        }
    }

}
