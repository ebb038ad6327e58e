/*
 * Source of the full region list, which GetRegions reads on Dispatchers.Default.
 */
package com.zalnevan.library.regions.usecase.data

import com.zalnevan.library.regions.usecase.model.Region

interface RegionsDataStore {
    fun getRegions(): List<Region>
}
