/*
 * Event part of the response: a found count plus the event entities.
 */
package com.zalnevan.favorites.api.follows

data class FavoriteEvents (
    val numFound: Int,
    val events: List<FavoriteEntity>
) {

}
