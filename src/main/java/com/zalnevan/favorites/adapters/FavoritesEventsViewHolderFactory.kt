/*
 * Creates the favorite-event row holder by inflating ItemEventListBinding against the parent
 * without attaching it, since RecyclerView attaches rows itself.
 */
package com.zalnevan.favorites.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import com.zalnevan.favorites.viewholder.EventViewHolder
import com.zalnevan.zalnevan.databinding.ItemEventListBinding

class FavoritesEventsViewHolderFactory : FavoritesViewHolderFactory<EventViewHolder> {

    override fun onCreateViewHolder(parent: ViewGroup): EventViewHolder =
        EventViewHolder(ItemEventListBinding.inflate(LayoutInflater.from(parent.context), parent, false))
}
