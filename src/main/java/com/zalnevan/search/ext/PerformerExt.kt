/*
 * Maps a performer to an icon by reducing its categories to one id, then picking that id's
 * drawable.
 */
package com.zalnevan.search.ext

import com.zalnevan.core.models.Category
import com.zalnevan.core.models.Performer
import com.zalnevan.uikit.R

private val DEFAULT_ICON = R.drawable.ic_artist

private fun Performer.getCategory(): Int {
    // Ancestor categories win if present and non-empty; otherwise the performer's own categories
    // must be non-null, or the !! throws.
    val categoriesList: List<Category> =
        if (this.ancestors != null && this.ancestors.categories.isNotEmpty()) {
            this.ancestors.categories!!
        } else {
            this.categories!!
        }

    // Priority, not list order, decides: SPORTS plus CONCERTS gives SPORTS, and a list with none
    // of the four gives CONCERTS.
    return when {
        categoriesList.any { it.id == Category.FESTIVAL } -> Category.FESTIVAL
        categoriesList.any { it.id == Category.SPORTS } -> Category.SPORTS
        categoriesList.any { it.id == Category.THEATER_AND_ARTS } -> Category.THEATER_AND_ARTS
        categoriesList.any { it.id == Category.CONCERTS } -> Category.CONCERTS
        else -> Category.CONCERTS
    }
}

fun Performer.getCategoryIcon(): Int {

    var icon = DEFAULT_ICON

    when (this.getCategory()) {
        Category.CONCERTS -> icon = R.drawable.ic_artist
        Category.SPORTS -> icon = R.drawable.ic_team
        Category.FESTIVAL -> icon = R.drawable.ic_festival
        Category.THEATER_AND_ARTS -> icon = R.drawable.ic_theater
    }

    return icon
}
