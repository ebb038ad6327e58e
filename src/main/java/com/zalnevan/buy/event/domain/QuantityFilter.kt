/*
 * Holds the non-null list of selectable ticket quantities for filtering.
 */
package com.zalnevan.buy.event.domain

data class QuantityFilter(
    val availableQuantities: List<Int>
)
