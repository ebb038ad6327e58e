/*
 * Describes a venue by its required id, with optional name, links and address; longitude and
 * latitude default to 0.0 when omitted.
 */
package com.zalnevan.buy.event.data

data class Venue(
        val id: String,
        val name: String?,
        val webURI: String?,
        val configurationId: String?,
        val longitude: Double = 0.0,
        val latitude: Double = 0.0,
        val address: VenueAddress?,
        val venueEventUrl: String?,
        val venueInfoUrl: String?)
