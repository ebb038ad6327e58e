/*
 * Wraps a nullable list of trait category strings, and each entry in it may also be null.
 */
package com.zalnevan.buy.event.data

data class BFESeatFeatureFilter(
    val availableTicketTraitCategories: List<String?>?
)
