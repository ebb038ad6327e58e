/*
 * Serializable record pairing nullable from and to strings with a nullable BigDecimal amount.
 */
package com.zalnevan.features.advisorycurrency.usecase.entities

import java.io.Serializable
import java.math.BigDecimal

data class CurrencyExchange(
    val from: String?,
    val to: String?,
    val amount: BigDecimal?
) : Serializable
