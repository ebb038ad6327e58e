/*
 * Reacts to focus state changes by launching a coroutine in the given scope that asks the stored
 * requester to bring its content into view.
 */
package com.zalnevan.sellpayment.view.directdeposit

import ci.i_2
import ci.m0_2
import kotlin.coroutines.Continuation
import u0.h_2
import x.e_2

internal class BringIntoViewOnFocusListener(
    private val coroutineScope: m0_2,
    private val bringIntoViewRequester: e_2,
) : (h_2) -> Unit {

    override fun invoke(focusState: h_2) {
        // Only when focusState.b() returns true is anything launched; on false the call does
        // nothing.
        if (focusState.b()) {
            // The launched coroutine brings the requester's content into view on its own continuation
            i_2.d(
                coroutineScope,
                null,
                null,
                { _: m0_2, continuation: Continuation<Unit> ->
                    e_2.b(bringIntoViewRequester, null, continuation, 1, null)
                },
                3,
                null,
            )
        }
    }
}
