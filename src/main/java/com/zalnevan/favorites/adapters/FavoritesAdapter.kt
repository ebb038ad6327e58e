/*
 * Generic RecyclerView adapter that keeps its own model list, creates holders through the injected
 * factory and binds each one with onBind. It fades in only items at positions beyond the highest
 * one animated so far, so scrolling back does not replay the fade. setItems and clear reset that
 * marker, so a new list animates again from the top.
 */
package com.zalnevan.favorites.adapters

import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.zalnevan.favorites.AnimatedFavoritesViewHolder

class FavoritesAdapter<MODEL, VH : AnimatedFavoritesViewHolder<MODEL, out ViewDataBinding>>(
    private val viewHolderFactory: FavoritesViewHolderFactory<VH>
) : RecyclerView.Adapter<VH>() {

    private val models = mutableListOf<MODEL>()

    /**
     * Highest position that has already been animated. -1 means none has been animated yet.
     */
    private var lastAnimatedItemPosition = -1

    override fun onBindViewHolder(holder: VH, position: Int) {
        holder.onBind(models[position], position)
        // Applies pending data bindings at once, so the views are filled in before any fade
        // starts.
        holder.binding.executePendingBindings()
        if (lastAnimatedItemPosition < position) {
            holder.animate()
            lastAnimatedItemPosition = position
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        return viewHolderFactory.onCreateViewHolder(parent)
    }

    override fun onViewDetachedFromWindow(holder: VH) {
        super.onViewDetachedFromWindow(holder)
        // Stops any fade still running, so a recycled view is not reused mid-animation.
        holder.itemView.clearAnimation()
    }

    fun clear() {
        models.clear()
        lastAnimatedItemPosition = -1
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return models.size
    }

    fun getItems(): List<MODEL> {
        // Returns the backing list itself rather than a copy, so callers see later changes.
        return models
    }

    fun replaceItem(oldItem: MODEL, newItem: MODEL) {
        // indexOf compares by equals, so only the first equal model is replaced. A model that is
        // not in the list leaves the adapter unchanged.
        val index = models.indexOf(oldItem)
        if (index == -1 || index >= models.size) {
            return
        }
        models[index] = newItem
        notifyItemChanged(index)
    }

    fun setItems(items: List<MODEL>) {
        models.clear()
        models.addAll(items)
        lastAnimatedItemPosition = -1
        notifyDataSetChanged()
    }
}
