/*
 * Holds the row view type constants and the helpers that mark the pre-picked region and test
 * filter text.
 */
@file:JvmName("RegionItemKt")

package com.zalnevan.library.regions.view.model

import com.zalnevan.library.regions.usecase.model.Region

const val VIEW_TYPE_HEADER_SUGGESTED = 0
const val VIEW_TYPE_HEADER_REGION = 1
const val VIEW_TYPE_REGION = 2

fun Region.toUiModel(pickedRegionCode: String): RegionItem.Item {
    return RegionItem.Item(
        region = this,
        isPicked = code.equals(pickedRegionCode, ignoreCase = true)
    )
}

fun RegionItem.Item.meetsFilterConstraint(constraint: CharSequence): Boolean {
    // Does a case-insensitive substring match over name, calling code and code joined by spaces.
    return "${region.name} ${region.callingCode} ${region.code}".contains(constraint, ignoreCase = true)
}
