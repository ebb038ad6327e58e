/*
 * Groups seating sections under one named zone; every field may be null.
 */
package com.zalnevan.buy.event.data

data class BFESeatingZone(
    val displaySortOrder: String?,
    val id: String?,
    val name: String?,
    val seatingSections: List<BFESeatingSection>?
)
