/*
 * Holds one seat's transfer URL; section, row and seat may be null.
 */
package com.zalnevan.mytickets.sell.domain

data class SeatTransfer(
    val seatId: String,
    val section: String?,
    val row:String?,
    val seat: String?,
    val url: String
)
