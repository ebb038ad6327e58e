/*
 * Top-level response type that wraps the grouped favorites results.
 */
package com.zalnevan.favorites.api.follows

class GetFollowsRespV2 (
    val results: FavoritesResults
) {

}
