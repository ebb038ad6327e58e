package com.zalnevan.library.regions.usecase

import com.zalnevan.library.regions.usecase.data.RegionsDataStore
import com.zalnevan.library.regions.usecase.model.Region
import com.zalnevan.library.regions.usecase.model.Regions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GetRegions(private val regionsDataStore: RegionsDataStore) {

    /**
     * The region whose code matches suggestedRegionCode (case ignored) is the suggested one; an
     * unknown code suggests a region of that code with its code as name.
     */
    suspend operator fun invoke(suggestedRegionCode: String): Regions = withContext(Dispatchers.Default) {
        val regions = regionsDataStore.getRegions()
        val suggested = regions.firstOrNull { it.code.equals(suggestedRegionCode, ignoreCase = true) }
            ?: Region(code = suggestedRegionCode.uppercase(), name = suggestedRegionCode.uppercase())
        Regions(
            suggested = suggested,
            others = regions.filter { it.code != suggested.code }.sortedBy { it.name }
        )
    }
}
