/*
 * Pairs a genre with whether it is currently selected.
 */
package com.zalnevan.home.views.cards.category

import com.zalnevan.explore.models.SHGenre

data class SubCategoryItem(val shGenre: SHGenre, val isSelected: Boolean)
