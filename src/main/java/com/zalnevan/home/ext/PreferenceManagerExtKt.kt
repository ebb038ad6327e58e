/*
 * Reads and writes the stored sub-category filter for the sports, concert or theater genre.
 */
package com.zalnevan.home.ext

import com.zalnevan.core.PreferenceManager
import com.zalnevan.explore.models.SHGenre

/**
 * Unknown category ids read the sports filter, whereas setSubCategoryFilter ignores them, so a
 * write for an unknown id is not seen by a later read.
 */
fun PreferenceManager.getCategoryFilterId(categoryId:Int):Int {
    return when (categoryId) {
        SHGenre.Sports.id -> this.getSportsCategoryFilterId()
        SHGenre.Concert.id -> this.getConcertsCategoryFilterId()
        SHGenre.Theater.id -> this.getTheaterCategoryFilterId()
        else -> this.getSportsCategoryFilterId()
    }
}

fun PreferenceManager.setSubCategoryFilter(categoryId: Int, subCategoryId:Int) {
    when(categoryId) {
        SHGenre.Sports.id -> this.setSportsCategoryFilter(subCategoryId)
        SHGenre.Concert.id -> this.setConcertsCategoryFilter(subCategoryId)
        SHGenre.Theater.id -> this.setTheaterCategoryFilter(subCategoryId)
    }
}
