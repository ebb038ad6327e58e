package com.zalnevan.checkout.replacementlistings.view

import androidx.recyclerview.widget.DiffUtil
import com.zalnevan.checkout.replacementlistings.usecase.model.ReplacementListing

/**
 * Rows are the same ReplacementListing when their id matches; the data class compares the content.
 */
internal class ReplacementListingsDiffUtil : DiffUtil.ItemCallback<ReplacementListing>() {
    override fun areItemsTheSame(oldItem: ReplacementListing, newItem: ReplacementListing) = oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: ReplacementListing, newItem: ReplacementListing) = oldItem == newItem
}
