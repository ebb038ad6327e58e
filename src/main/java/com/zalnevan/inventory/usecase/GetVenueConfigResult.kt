/*
 * Outcome of a venue config lookup: Success carries the config, Failure carries nothing.
 */
package com.zalnevan.inventory.usecase

import com.zalnevan.inventory.usecase.model.VenueConfig

sealed class GetVenueConfigResult {
    data class Success( val config: VenueConfig): GetVenueConfigResult()
    object Failure: GetVenueConfigResult()
}
