/*
 * Holds a performer's id, optional details and images; only name is mutable.
 */
package com.zalnevan.buy.event.data

data class Performer(
    val id: String,
    var name: String?,
    val webURI: String?,
    val images: List<ImageWrapper>?
)
