package com.zalnevan.inventory.usecase.model

import java.io.Serializable

/**
 * A seating zone of a venue configuration.
 */
data class VenueZone(
    val id: Int,
    val name: String?
) : Serializable
