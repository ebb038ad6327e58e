/*
 * One seat's mobile URL, with optional section, row and seat labels.
 */
package com.zalnevan.mytickets.sell.data

data class MobileUrl(
    val seatId: Long,
    val url: String,
    val section: String?,
    val row: String?,
    val seat: String?
)
