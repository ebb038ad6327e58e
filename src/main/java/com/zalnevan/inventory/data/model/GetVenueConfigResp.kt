/*
 * Top-level response body wrapping the returned list of venue configurations.
 */
package com.zalnevan.inventory.data.model

data class GetVenueConfigResp(val venueConfiguration: List<VenueConfigurationResp>)
