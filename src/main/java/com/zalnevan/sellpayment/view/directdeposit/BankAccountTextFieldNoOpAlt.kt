/*
 * A second stateless singleton callback with no arguments that likewise does nothing.
 */
package com.zalnevan.sellpayment.view.directdeposit

internal object BankAccountTextFieldNoOpAlt : () -> Unit {
    override fun invoke() {
        // no-op
    }
}
