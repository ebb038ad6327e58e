/*
 * Venue part of the response: a found count plus the venue entities.
 */
package com.zalnevan.favorites.api.follows

data class FavoriteVenues (
    val numFound: Int,
    val venues: List<FavoriteEntity>
) {

}
