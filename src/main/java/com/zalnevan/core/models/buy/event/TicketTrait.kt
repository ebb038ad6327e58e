package com.zalnevan.core.models.buy.event

import java.io.Serializable

/**
 * A feature of the tickets of a listing or order item (aisle, parking ...), as the server names it.
 */
data class TicketTrait(
    val id: String?,
    val name: String?,
    val type: String? = null
) : Serializable
