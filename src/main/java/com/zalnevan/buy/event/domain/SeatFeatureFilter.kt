/*
 * Holds the non-null list of ticket trait category names for filtering.
 */
package com.zalnevan.buy.event.domain

data class SeatFeatureFilter(
    val availableTicketTraitCategories: List<String>
)
