/*
 * Pairs a decimal amount with a currency string, and either one may be null.
 */
package com.zalnevan.buy.event.domain

import java.math.BigDecimal

data class AmountCurrency(val amount: BigDecimal?,val currency: String?)
