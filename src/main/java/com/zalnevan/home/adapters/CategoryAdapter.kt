/*
 * Shows performers in a RecyclerView. setPerformers replaces the held list and redraws every row.
 * Each row is a PerformerItemView that receives the optional item and favorite callbacks and is
 * bound to the performer at its position.
 */
package com.zalnevan.home.adapters

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.zalnevan.core.models.Performer
import com.zalnevan.home.views.cards.category.PerformerItemView

class CategoryAdapter(
    private val onItemClickListener: ((Performer) -> Unit)?,
    private val onFavoriteClickListener: ((Performer, Boolean) -> Unit)?
) : RecyclerView.Adapter<CategoryAdapter.GeneralCategoryViewHolder>() {

    private val performers = mutableListOf<Performer>()

    /**
     * The cast holds because onCreateViewHolder only ever creates PerformerItemViewHolder.
     */
    override fun onBindViewHolder(holder: GeneralCategoryViewHolder, position: Int) {
        (holder as PerformerItemViewHolder).performerItemView.setPerformer(performers[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GeneralCategoryViewHolder =
        PerformerItemViewHolder(PerformerItemView(parent.context, onItemClickListener, onFavoriteClickListener))

    override fun getItemCount(): Int = performers.size

    /**
     * Copies the items into the adapter's own list, so later changes to the caller's list are not
     * shown until the next call. notifyDataSetChanged redraws all rows because no finer change set
     * is computed.
     */
    fun setPerformers(performers: List<Performer>) {
        this.performers.clear()
        this.performers.addAll(performers)
        notifyDataSetChanged()
    }

    open class GeneralCategoryViewHolder(itemView: View)
        : RecyclerView.ViewHolder(itemView)

    class PerformerItemViewHolder(val performerItemView: PerformerItemView)
        : GeneralCategoryViewHolder(performerItemView)
}
