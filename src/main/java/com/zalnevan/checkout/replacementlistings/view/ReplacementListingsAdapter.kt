/*
 * Supplies RecyclerView rows for ReplacementListing items. ListAdapter diffs each submitted list
 * with ReplacementListingsDiffUtil, onCreateViewHolder inflates one data-bound row, and
 * onBindViewHolder passes the item, the click callback and the position to the view holder.
 */
package com.zalnevan.checkout.replacementlistings.view

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.ListAdapter
import com.zalnevan.checkout.replacementlistings.usecase.model.ReplacementListing
import com.zalnevan.replacementlistingsview.R
import com.zalnevan.replacementlistingsview.databinding.ReplacementListingBinding

class ReplacementListingsAdapter(private val itemClickedListener: (ReplacementListing, Int) -> Unit) : ListAdapter<ReplacementListing, ReplacementListingViewHolder>(
    ReplacementListingsDiffUtil()
) {
    override fun onBindViewHolder(holder: ReplacementListingViewHolder, position: Int) {
        val replacementListing = getItem(position)
        // The index given to the callback is the position at bind time; it is not read again when
        // the row is clicked.
        holder.bind(replacementListing, itemClickedListener, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReplacementListingViewHolder {
        // Passing false for attachToParent is needed because RecyclerView adds the row to the
        // parent itself.
        val binding = DataBindingUtil.inflate<ReplacementListingBinding>(
            LayoutInflater.from(parent.context), R.layout.replacement_listing,
            parent, false
        )
        return ReplacementListingViewHolder(binding)
    }
}
