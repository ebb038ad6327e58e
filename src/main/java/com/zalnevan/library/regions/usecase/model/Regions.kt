package com.zalnevan.library.regions.usecase.model

/**
 * The suggested region, and every other region in name order.
 */
data class Regions(
    val suggested: Region,
    val others: List<Region>
)
