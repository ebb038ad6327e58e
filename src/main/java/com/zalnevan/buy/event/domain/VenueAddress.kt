/*
 * Immutable postal address where every part is optional and may be null.
 */
package com.zalnevan.buy.event.domain

data class VenueAddress(
    val address1: String?,
    val address2: String?,
    val locality: String?,
    val postalCode: String?,
    val state: String?,
    val country: String?
)
