/*
 * Carries an amount and currency; omitted arguments default to AmountCurrency.UNKNOWN_AMOUNT and
 * "UNKNOWN".
 */
package com.zalnevan.buy.event.data.listings

import com.zalnevan.core.models.AmountCurrency
import java.math.BigDecimal

data class AmountCurrencyResponse(
    val amount: BigDecimal = AmountCurrency.UNKNOWN_AMOUNT,
    val currency: String = "UNKNOWN"
)
