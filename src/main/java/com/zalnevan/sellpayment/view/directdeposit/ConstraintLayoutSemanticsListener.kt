/*
 * Hands every semantics receiver it gets, together with the measurer fixed at construction, to
 * y_2.a.
 */
package com.zalnevan.sellpayment.view.directdeposit

import k2.w_2
import k2.y_2
import p1.u_2

internal class ConstraintLayoutSemanticsListener(private val measurer: w_2) :
    (u_2) -> Unit {

    override fun invoke(semanticsPropertyReceiver: u_2) {
        y_2.a(semanticsPropertyReceiver, measurer)
    }
}
