/*
 * Feeds the region list from RegionPickerViewModel, which owns the data. The adapter only asks it
 * for the count, the item at a position and that item's view type. Filtering is handed over in two
 * steps: the worker-thread step asks the view model to compute the filtered list, and the
 * UI-thread step gives that list back for the view model to store. The count is read from
 * filteredRegionCount, so the adapter must be notified after each publish.
 */
package com.zalnevan.library.regions.view

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.zalnevan.library.regions.view.model.RegionItem
import com.zalnevan.regionsview.R
import com.zalnevan.regionsview.databinding.RegionItemBinding

internal class RegionListAdapter(
        private val viewModel: RegionPickerViewModel,
        private val lifecycleOwner: LifecycleOwner
) : RecyclerView.Adapter<RegionViewHolder<ViewDataBinding>>(), Filterable {
    
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RegionViewHolder<ViewDataBinding> {
        // 0: suggested regions header, 1: other regions header, anything else: a region row
        val layoutId: Int = when(viewType) {
            0 -> R.layout.region_header_suggested
            1 -> R.layout.region_header_others
            else -> R.layout.region_item
        }
        return RegionViewHolder<ViewDataBinding>(
                DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(parent.context), layoutId, parent, false)
                        .also { it.lifecycleOwner = lifecycleOwner })
    }
    
    override fun onBindViewHolder(holder: RegionViewHolder<ViewDataBinding>, position: Int) {
        holder.binding.also {
            // Only region rows take the view model and an item. The header layouts get nothing
            // bound.
            if ( it is RegionItemBinding ) {
                it.viewModel = viewModel
                it.regionItem = viewModel.getRegionItem(position) as? RegionItem.Item
            }
            // Binding now rather than on the next frame keeps a recycled row from briefly showing
            // its old region.
            it.executePendingBindings()
        }
    }
    
    override fun getItemCount(): Int = viewModel.filteredRegionCount
    
    /**
     * A position with no item falls back to type 2, which inflates the plain region row.
     */
    override fun getItemViewType(position: Int): Int = viewModel.getRegionItem(position)?.viewType ?: 2
    
    override fun getFilter(): Filter = object : Filter() {
        override fun performFiltering(constraint: CharSequence): FilterResults {
            val resultFilterResults = FilterResults()
            // The Filter framework runs this on a worker thread, so the view model's filtering
            // must not touch views.
            resultFilterResults.values = viewModel.performFiltering(constraint)
            return resultFilterResults
        }
        
        override fun publishResults(constraint: CharSequence, results: FilterResults) {
            // A null or non-list result is published as an empty list.
            viewModel.publishResults(results.values as? List<RegionItem> ?: listOf())
        }
    }
}
