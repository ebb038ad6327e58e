/*
 * Holds two address lines, locality, postal code, state and country, each of which may be null.
 */
package com.zalnevan.buy.event.data

data class VenueAddress(
        val address1: String?,
        val address2: String?,
        val locality: String?,
        val postalCode: String?,
        val state: String?,
        val country: String?)
