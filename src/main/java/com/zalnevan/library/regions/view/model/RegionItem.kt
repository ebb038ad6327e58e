/*
 * Models picker rows as two header objects and region items, each carrying one view type constant.
 */
package com.zalnevan.library.regions.view.model

import com.zalnevan.library.regions.usecase.model.Region

sealed class RegionItem(val viewType: Int) {
    object HeaderSuggested : RegionItem(VIEW_TYPE_HEADER_SUGGESTED)
    object HeaderRegion : RegionItem(VIEW_TYPE_HEADER_REGION)
    data class Item(val region: Region, var isPicked: Boolean = false) : RegionItem(VIEW_TYPE_REGION)
}
