package com.zalnevan.favorites.api.follows

/**
 * One followed entity (an event, a venue or a performer) in the v2 follows response: its id and
 * its display name.
 */
data class FavoriteEntity(
    val id: String,
    val name: String?
)
