package com.zalnevan.home.ext

import com.zalnevan.core.PreferenceManager
import com.zalnevan.explore.models.SHGenre

/**
 * An unknown category falls back to the sports filter id. setSubCategoryFilter instead ignores
 * unknown ids.
 */
fun PreferenceManager.getCategoryFilterId(categoryId:Int):Int {
    return when (categoryId) {
        SHGenre.Sports.id -> this.sportsCategoryFilterId
        SHGenre.Concert.id -> this.concertsCategoryFilterId
        SHGenre.Theater.id -> this.theaterCategoryFilterId
        else -> this.sportsCategoryFilterId
    }
}

fun PreferenceManager.setSubCategoryFilter(categoryId: Int, subCategoryId:Int) {
    when(categoryId) {
        SHGenre.Sports.id -> this.sportsCategoryFilter = subCategoryId
        SHGenre.Concert.id -> this.concertsCategoryFilter = subCategoryId
        SHGenre.Theater.id -> this.theaterCategoryFilter = subCategoryId
    }
}
