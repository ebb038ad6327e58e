/*
 * Fetches a venue config from the injected store on the IO dispatcher, turning any thrown
 * Exception into GetVenueConfigResult.Failure instead of letting it reach the caller.
 */
package com.zalnevan.inventory.usecase

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.zalnevan.inventory.usecase.data.VenueDataStore

class GetVenueConfig (
    private val venueDataStore: VenueDataStore
){
    suspend operator fun invoke(venueConfigId: String): GetVenueConfigResult{
        return withContext(Dispatchers.IO){
            try{
                venueDataStore.getVenueConfig(venueConfigId)
            } catch (e: Exception){
                GetVenueConfigResult.Failure
            }
        }
    }
}
