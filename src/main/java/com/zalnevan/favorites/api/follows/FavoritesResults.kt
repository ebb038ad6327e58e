/*
 * Groups the followed events, venues and performers from one response.
 */
package com.zalnevan.favorites.api.follows

data class FavoritesResults (
    val events: FavoriteEvents,
    val venues: FavoriteVenues,
    val performers: FavoriteArtist
)
