/*
 * Callback for the three outcomes of loading a genre's performers: a list, an error, or an empty
 * result.
 */
package com.zalnevan.home.views.cards.category

import com.zalnevan.core.models.Performer
import com.zalnevan.explore.models.SHGenre

public interface SubCategoryUpdatedListener {
    fun onLoadedPerformerList(subCategoryData: SHGenre, performerList: List<Performer>)
    fun onLoadedPerformerError(subCategoryData: SHGenre)
    fun onLoadedEmptyList(subCategoryData: SHGenre)
}
