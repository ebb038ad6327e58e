/*
 * Lists sub-categories for the picker. The selected entry gets its own view type and item view,
 * and every other entry uses the plain one. Both item views receive the same click callback.
 */
package com.zalnevan.home.views.cards.category

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class CategorySelectionAdapter(
    //listen for item clicks
    private val clickListener: ((Int) -> Unit)?
) : RecyclerView.Adapter<GeneralSubCategoryViewHolder>() {

    companion object {
        const val VIEW_ITEM = 2
        const val SELECTED_VIEW_ITEM = 1
    }

    private val subCategories = mutableListOf<SubCategoryItem>()

    /**
     * The type comes from each item's isSelected flag. onBindViewHolder reads it again, so the
     * holder class created for a type must match the cast used there.
     */
    override fun getItemViewType(position: Int): Int {
        return when (subCategories[position].isSelected) {
            true -> SELECTED_VIEW_ITEM
            else -> VIEW_ITEM
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): GeneralSubCategoryViewHolder {
        return when (viewType) {
            SELECTED_VIEW_ITEM -> SelectedSubCategoryItemViewHolder(SelectedSubCategoryItemView(parent.context, clickListener))
            else -> SubCategoryItemViewHolder(SubCategoryItemView(parent.context, clickListener))
        }
    }

    override fun getItemCount() = subCategories.size

    override fun onBindViewHolder(holder: GeneralSubCategoryViewHolder, position: Int) {
        when (getItemViewType(position)) {
            SELECTED_VIEW_ITEM -> (holder as SelectedSubCategoryItemViewHolder).selectedSubCategoryItemView.setView(subCategories[position].shGenre)
            else -> (holder as SubCategoryItemViewHolder).subCategoryItemView.setView(subCategories[position].shGenre)
        }
    }

    fun setItems(items: List<SubCategoryItem>) {
        subCategories.clear()
        // Copies the entries into the adapter's own list, so later changes to the caller's list
        // are not seen.
        subCategories.addAll(items)
    }
}
