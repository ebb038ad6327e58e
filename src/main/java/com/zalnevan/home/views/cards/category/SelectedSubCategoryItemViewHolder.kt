/*
 * Holder that keeps its view typed as SelectedSubCategoryItemView for binding.
 */
package com.zalnevan.home.views.cards.category

class SelectedSubCategoryItemViewHolder(val selectedSubCategoryItemView: SelectedSubCategoryItemView) :
    GeneralSubCategoryViewHolder(selectedSubCategoryItemView) {
}
