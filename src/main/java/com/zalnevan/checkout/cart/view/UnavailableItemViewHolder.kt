/*
 * Shows one unavailable cart item through its data-binding layout and routes its two button taps
 * to callbacks supplied by the caller.
 */
package com.zalnevan.checkout.cart.view

import androidx.recyclerview.widget.RecyclerView

import com.zalnevan.cartview.databinding.UnavailableItemBinding

class UnavailableItemViewHolder(private val binding: UnavailableItemBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: UnavailableItem, viewSimilarItemsButtonPressed: (String?) -> Unit,
             removeItemButtonPressed: (String?, String) -> Unit) {
        binding.unavailableItem = item
        // Listeners are replaced on each bind, so a recycled holder reports the item it now shows.
        binding.viewSimilarButton.setOnClickListener {
            viewSimilarItemsButtonPressed(item.eventId)
        }
        binding.closeButton.setOnClickListener {
            removeItemButtonPressed(item.eventId, item.cartItemId)
        }
    }
}
