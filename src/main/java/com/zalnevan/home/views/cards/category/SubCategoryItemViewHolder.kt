/*
 * Holds one SubCategoryItemView, keeping it typed for binding code.
 */
package com.zalnevan.home.views.cards.category

class SubCategoryItemViewHolder(val subCategoryItemView: SubCategoryItemView) :
    GeneralSubCategoryViewHolder(subCategoryItemView)
