/*
 * Pairs a nullable decimal amount with a nullable currency code string.
 */
package com.zalnevan.buy.event.data

import java.math.BigDecimal

data class AmountCurrencyResp(
        val amount: BigDecimal?,
        val currency: String?
) {
}
