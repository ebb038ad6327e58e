package com.zalnevan.core.models.buy.event

import java.io.Serializable

/**
 * A trait of the seats of a listing (feature, restriction, disclosure, connection): its id (see
 * the SEAT_TRAIT_ ids), its name, the kind of trait it is and the seat feature category it is
 * filed under (see SeatFeatureCategoryType).
 */
data class SeatTrait @JvmOverloads constructor(
    val id: String?,
    val name: String?,
    val type: String?,
    val categoryId: String? = null
) : Serializable
