/*
 * Creates the favorite-performer row holder by inflating FavoritesPerformerListItemBinding against
 * the parent without attaching it, since RecyclerView attaches rows itself.
 */
package com.zalnevan.favorites.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import com.zalnevan.favorites.viewholder.PerformerViewHolder
import com.zalnevan.zalnevan.databinding.FavoritesPerformerListItemBinding

class FavoritesPerformersViewHolderFactory : FavoritesViewHolderFactory<PerformerViewHolder> {

    override fun onCreateViewHolder(parent: ViewGroup): PerformerViewHolder =
        PerformerViewHolder(FavoritesPerformerListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
}
