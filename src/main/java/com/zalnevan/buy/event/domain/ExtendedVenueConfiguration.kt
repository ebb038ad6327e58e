/*
 * Describes a venue configuration; hasTicketRecommendation is the only var, so it alone can change
 * after construction.
 */
package com.zalnevan.buy.event.domain

data class ExtendedVenueConfiguration(
    val id:String,
    val version:String?,
    val venueId:String?,
    val staticImageUrl:String?,
    val generalAdmissionOnly: Boolean,
    var hasTicketRecommendation: Boolean,
    val map:VenueMap?)
