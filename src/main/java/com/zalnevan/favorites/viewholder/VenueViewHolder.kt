/*
 * Binds a VenueModel into a favorites row. It shows the venue name and either a plural count of
 * upcoming events or a fixed message when the count is zero. It also mirrors the model's selection
 * state on the row and forwards taps and long presses to the model's callbacks.
 */
package com.zalnevan.favorites.viewholder

import com.zalnevan.favorites.AnimatedFavoritesViewHolder
import com.zalnevan.favorites.R
import com.zalnevan.zalnevan.databinding.FavoritesVenueListItemBinding

class VenueViewHolder(binding: FavoritesVenueListItemBinding) : AnimatedFavoritesViewHolder<VenueModel, FavoritesVenueListItemBinding>(binding) {

    override fun onBind(model: VenueModel, position: Int) {
        model.venue.apply {
            binding.performerTitle.text = name
            binding.performerUpcoming.apply {
                if (eventCount == 0) setText(R.string.favorites_no_upcoming_event)
                else text = resources.getQuantityString(com.zalnevan.zalnevan.R.plurals.search_upcoming_events, eventCount, eventCount)
            }
        }

        binding.root.apply {
            isSelected = model.isSelected
            setOnClickListener { model.itemClicked.invoke(model) }
            // When itemLongClicked is null, this returns false, so the long press is not consumed.
            setOnLongClickListener { model.itemLongClicked?.invoke(model) ?: false }
        }
    }
}
