/*
 * Describes one seat trait, in which only id is non-null.
 */
package com.zalnevan.buy.event.data

data class SeatTrait(
    val id: String,
    val name: String?,
    val type: String?
)
