/*
 * Describes one seat of a listing; isGA defaults to 0 when not supplied.
 */
package com.zalnevan.checkout.replacementlistings.usecase.model

data class Seat(
    val listingId: String?,
    val isGA: Int = 0,
    val seatNumber: String?,
    val row: String?,
    val ticketSeatId: String?
)
