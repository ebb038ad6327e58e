package com.zalnevan.search.ext

import com.zalnevan.core.models.Category
import com.zalnevan.core.models.Performer
import com.zalnevan.uikit.R

private val DEFAULT_ICON = R.drawable.ic_artist

/**
 * Uses the ancestors' categories when non-empty, else the performer's own, which must not be null.
 * Checks run in priority order, so 490277 beats 28, and no match falls back to 1.
 */
private fun Performer.getCategory(): Int {
    val categoriesList: List<Category> =
        if (this.ancestors != null && this.ancestors.categories.isNotEmpty()) {
            this.ancestors.categories!!
        } else {
            this.categories!!
        }

    return when {
        categoriesList.any { it.id == 490277 } -> 490277
        categoriesList.any { it.id == 28 } -> 28
        categoriesList.any { it.id == 174 } -> 174
        categoriesList.any { it.id == 1 } -> 1
        else -> 1
    }
}

fun Performer.getCategoryIcon(): Int {

    var icon = DEFAULT_ICON

    when (this.getCategory()) {
        1 -> icon = R.drawable.ic_artist
        28 -> icon = R.drawable.ic_team
        490277 -> icon = R.drawable.ic_festival
        174 -> icon = R.drawable.ic_theater
    }

    return icon
}
