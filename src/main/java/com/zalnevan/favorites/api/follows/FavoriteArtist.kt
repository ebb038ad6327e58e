/*
 * Performer part of the response: a found count plus the performer entities.
 */
package com.zalnevan.favorites.api.follows

data class FavoriteArtist (
    val numFound: Int,
    val performers: List<FavoriteEntity>
)
