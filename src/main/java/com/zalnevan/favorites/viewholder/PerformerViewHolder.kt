/*
 * Binds a PerformerModel onto a favorites performer row. It shows the name, and it shows the
 * upcoming-events count and a tour or game message only when the count is positive. It loads an
 * image only for artists. Selection state and click handlers are set from the model on every bind.
 */
package com.zalnevan.favorites.viewholder

import android.view.View
import com.squareup.picasso.Picasso
import com.zalnevan.favorites.AnimatedFavoritesViewHolder
import com.zalnevan.favorites.models.PerformerType
import com.zalnevan.zalnevan.R
import com.zalnevan.zalnevan.databinding.FavoritesPerformerListItemBinding
import com.zalnevan.favorites.R as favoritesR
import com.zalnevan.uikit.R as uikitR

class PerformerViewHolder (
    binding: FavoritesPerformerListItemBinding
) : AnimatedFavoritesViewHolder<PerformerModel, FavoritesPerformerListItemBinding>(binding) {

    override fun onBind(model: PerformerModel, position: Int) {
        val performer = model.performer

        binding.performerTitle.text = performer.name
        val eventCount = performer.eventCount
        val itemLabelView = binding.performerUpcoming
        if (eventCount > 0) {
            itemLabelView.visibility = View.VISIBLE

            // The count is passed twice: once to pick the plural entry and once as its format
            // argument, so 1 and 3 choose different entries, each filled with that number.
            itemLabelView.text = itemLabelView.context.resources.getQuantityString(R.plurals.search_upcoming_events, eventCount, eventCount)
        } else {
            itemLabelView.visibility = View.GONE
        }

        val messageLabelView = binding.performerMessage
        // The message follows the same rule as the count: it is hidden at zero or below, and
        // otherwise its wording depends on the performer type.
        if (eventCount <= 0) {
            messageLabelView.visibility = View.GONE
        } else if (model.performerType == PerformerType.ARTISTS) {
            messageLabelView.visibility = View.VISIBLE
            messageLabelView.setText(favoritesR.string.favorites_artist_on_tour)
        } else if (model.performerType == PerformerType.TEAMS) {
            messageLabelView.visibility = View.VISIBLE
            messageLabelView.setText(favoritesR.string.favorites_team_game_on)
        }

        val performerImage = binding.performerImage
        when (model.performerType) {
            PerformerType.ARTISTS -> {
                performerImage.visibility = View.VISIBLE

                // fit() sizes the request to the image view's measured bounds and centerCrop fills
                // them. The grey placeholder shows while loading and remains if loading fails.
                val artistImageRequest = Picasso.get().load(performer.imageUrl).fit().centerCrop()
                artistImageRequest.placeholder(uikitR.color.uikit_grey1).error(uikitR.color.uikit_grey1).into(performerImage)
            }
            else -> {
                performerImage.visibility = View.GONE
            }
        }

        binding.root.isSelected = model.isSelected
        binding.root.setOnClickListener { model.itemClicked.invoke(model) }
        binding.root.setOnLongClickListener { model.itemLongClicked?.invoke(model) ?: false }
    }
}
