/*
 * Wraps a list of quantity integers that may be null, which is a different state from an empty
 * list.
 */
package com.zalnevan.buy.event.data

data class BFEQuantityFilter(
    val availableQuantities: List<Int>?
)
