/*
 * Source of venue configs; implementations build the Success or Failure result themselves.
 */
package com.zalnevan.inventory.usecase.data

import com.zalnevan.inventory.usecase.GetVenueConfigResult

interface VenueDataStore {
    suspend fun getVenueConfig(venueConfigId: String): GetVenueConfigResult
}
