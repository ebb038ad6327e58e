/*
 * Carries one venue configuration: id and map are non-null, other text fields may be null, and
 * hasTicketRecommendation stays mutable.
 */
package com.zalnevan.buy.event.data

data class ExtendedVenueConfiguration (
    val id: String,
    val version: String?,
    val eventId: String?,
    val venueId: String?,
    val description: String?,
    val staticImageUrl: String?,
    val generalAdmissionOnly: Boolean,
    val blendedIndicator: Boolean,
    var hasTicketRecommendation: Boolean,
    val map: VenueMap
)
