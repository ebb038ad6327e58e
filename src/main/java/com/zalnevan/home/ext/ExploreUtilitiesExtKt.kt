/*
 * Maps the three top-level genre ids for sports, concert and theater to a display string resource
 * or to a sub-category lookup; any other id yields null.
 */
package com.zalnevan.home.ext

import com.zalnevan.explore.ExploreUtilities
import com.zalnevan.explore.models.SHGenre
import com.zalnevan.zalnevan.R

public fun getParentCategoryNameId(categoryId: Int): Int? {
    return when (categoryId) {
        SHGenre.Sports.id -> R.string.explore_sports
        SHGenre.Concert.id -> R.string.explore_concerts
        SHGenre.Theater.id -> R.string.explore_theater_and_comedy
        else -> null
    }
}

/**
 * Passes filteredCategoryId to findSHGenreWithIdAndCategory together with a key string chosen by
 * the parent genre; an unrecognised parent id skips the lookup and returns null.
 */
public fun ExploreUtilities.getSelectedSubCategoryData(parentCategoryId: Int,
                                                        filteredCategoryId: Int): SHGenre? {
    return when (parentCategoryId) {
        SHGenre.Sports.id -> findSHGenreWithIdAndCategory(filteredCategoryId, "sports_category_filter")
        SHGenre.Concert.id -> findSHGenreWithIdAndCategory(filteredCategoryId, "concerts_category_filter")
        SHGenre.Theater.id -> findSHGenreWithIdAndCategory(filteredCategoryId, "theater_category_filter")
        else -> null
    }
}
