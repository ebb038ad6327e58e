package com.zalnevan.inventory.data.model

/**
 * A seating zone as the venue configuration response sends it.
 */
data class SeatingZoneResp(
    val id: Int,
    val name: String?
)
