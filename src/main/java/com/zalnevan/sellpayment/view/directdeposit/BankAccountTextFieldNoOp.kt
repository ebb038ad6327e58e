/*
 * Stateless singleton callback with no arguments; invoking it has no effect.
 */
package com.zalnevan.sellpayment.view.directdeposit

internal object BankAccountTextFieldNoOp : () -> Unit {
    override fun invoke() {
        // no-op
    }
}
