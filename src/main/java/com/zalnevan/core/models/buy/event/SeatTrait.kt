package com.zalnevan.core.models.buy.event

import java.io.Serializable

/**
 * A trait of the seats of a listing (feature, restriction, disclosure, connection): its id (see
 * the SEAT_TRAIT_ ids), its text and the kind of trait it is.
 */
data class SeatTrait(
    val id: String?,
    val description: String?,
    val type: String?
) : Serializable
