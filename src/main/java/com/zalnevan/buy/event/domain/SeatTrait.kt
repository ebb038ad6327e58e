/*
 * Seat trait whose id is required, while its name and type may be null.
 */
package com.zalnevan.buy.event.domain

data class SeatTrait(
    val id: String,
    val name: String?,
    val type: String?
)
