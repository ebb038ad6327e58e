/*
 * Binds an EventModel onto an event list row. It fills the event info view and sets the star's
 * favorited state and listener. It marks the row as selected or not, and it sends taps and long
 * presses back to the model's own callbacks, passing in the model itself.
 */
package com.zalnevan.favorites.viewholder

import android.view.View
import com.zalnevan.favorites.AnimatedFavoritesViewHolder
import com.zalnevan.zalnevan.databinding.ItemEventListBinding
import com.zalnevan.uikit.utils.OnSingleClickListener

class EventViewHolder(
    binding: ItemEventListBinding
) : AnimatedFavoritesViewHolder<EventModel, ItemEventListBinding>(binding) {

    override fun onBind(model: EventModel, position: Int) {
        model.event.apply {

            binding.eventInfoView.withEvent(this)
            binding.eventInfoView.starView.apply {
                setIsFavorited(model.event.isFavorited)
                tag = position
                setFavoriteListener(model.favouriteListener)
            }
            binding.root.isSelected = model.isSelected
            binding.root.setOnClickListener(object : OnSingleClickListener() {
                override fun onSingleClick(v: View) {
                    model.itemClicked.invoke(model)
                }
            })
            // When there is no long-click callback, the result is false, so the long press is not
            // consumed.
            binding.root.setOnLongClickListener { model.itemLongClicked?.invoke(model) ?: false }
        }
    }
}
