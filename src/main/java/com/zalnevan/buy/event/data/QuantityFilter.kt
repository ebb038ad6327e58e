/*
 * Holds the list of available quantities as plain integers.
 */
package com.zalnevan.buy.event.data

data class QuantityFilter(
    val availableQuantities: List<Int>
)
