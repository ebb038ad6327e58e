/*
 * Binds one ReplacementListing into its data-bound row and reports taps on the row with that
 * listing and its position.
 */
package com.zalnevan.checkout.replacementlistings.view

import androidx.recyclerview.widget.RecyclerView
import com.zalnevan.checkout.replacementlistings.usecase.model.ReplacementListing
import com.zalnevan.replacementlistingsview.databinding.ReplacementListingBinding

class ReplacementListingViewHolder(private val binding: ReplacementListingBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(replacementListing: ReplacementListing, itemClickedListener: (ReplacementListing, Int) -> Unit, index: Int) {
        binding.replacementListing = replacementListing
        // The listener is set again on each bind, so a recycled row reports only its latest
        // listing and index.
        binding.root.setOnClickListener {
            itemClickedListener(replacementListing, index)
        }
    }

}
