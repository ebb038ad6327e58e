/*
 * Holds the available ticket trait category names as strings.
 */
package com.zalnevan.buy.event.data

data class SeatFeatureFilter(
    val availableTicketTraitCategories: List<String>
)
