/*
 * Creates the favorite-venue row holder by inflating FavoritesVenueListItemBinding against the
 * parent without attaching it, since RecyclerView attaches rows itself.
 */
package com.zalnevan.favorites.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import com.zalnevan.favorites.viewholder.VenueViewHolder
import com.zalnevan.zalnevan.databinding.FavoritesVenueListItemBinding

class FavoritesVenuesViewHolderFactory : FavoritesViewHolderFactory<VenueViewHolder> {

    override fun onCreateViewHolder(parent: ViewGroup): VenueViewHolder =
        VenueViewHolder(FavoritesVenueListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
}
