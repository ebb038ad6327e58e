package com.zalnevan.inventory.models

/**
 * A seat feature of the listings filter and whether the user has it selected.
 */
data class ListingAttributeCategoryPair(
    var isSelected: Boolean,
    val seatFeatureCategoryType: SeatFeatureCategoryType
)
