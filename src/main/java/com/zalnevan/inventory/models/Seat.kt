/*
 * Holds one seat's listing id, row, number and integer isGA flag.
 */
package com.zalnevan.inventory.models

data class Seat(
    val listingId: String?,
    val isGA: Int = 0,
    val seatNumber: String?,
    val row: String?,
    val ticketSeatId: String?
)
