/*
 * Immutable venue record where only id is required and address may be absent.
 */
package com.zalnevan.buy.event.domain

data class Venue(
    val id: String,
    val name: String?,
    val configurationId: String?,
    val address: VenueAddress?
)
