/*
 * Describes one venue's address, names, coordinates and web links; every field may be null.
 */
package com.zalnevan.buy.event.data

/**
 * Latitude and longitude are separate nullable Doubles, so either can be missing on its own.
 */
data class BFEVenue(val address1: String?,
    val address2: String?,
    val blendedIndicator: Boolean?,
    val cleanName: String?,
    val configurationId: String?,
    val country: String?,
    val id: String?,
    val latitude: Double?,
    val locality: String?,
    val longitude: Double?,
    val name: String?,
    val postalCode: String?,
    val seoURI: String?,
    val state: String?,
    val venueEventsUrl: String?,
    val venueInfoUrl: String?,
    val webURI: String?)
