/*
 * Pairs a BigDecimal amount with a currency string; both fields are reassignable.
 */
package com.zalnevan.inventory.models

import java.math.BigDecimal

data class AmountCurrency(var amount: BigDecimal, var currency: String) {
}
