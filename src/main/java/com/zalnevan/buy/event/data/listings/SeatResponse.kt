/*
 * Holds one seat of a listing; every field but isGA may be null.
 */
package com.zalnevan.buy.event.data.listings

data class SeatResponse(
    val listingId: String?,
    val isGA: Int = 0,
    val seatNumber: String?,
    val row: String?,
    val ticketSeatId: String?
)
