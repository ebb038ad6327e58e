/*
 * Holds a mutable monetary amount with its currency code; it is serializable.
 */
package com.zalnevan.checkout.replacementlistings.usecase.model

import java.io.Serializable
import java.math.BigDecimal

data class AmountCurrency(
    var amount: BigDecimal,
    var currency: String
): Serializable {
}
