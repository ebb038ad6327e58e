package com.zalnevan.favorites.adapters

import android.view.ViewGroup

/**
 * Builds adapter view holders for a parent group, so FavoritesAdapter does not depend on concrete
 * holder types.
 */
interface FavoritesViewHolderFactory<VH> {

    fun onCreateViewHolder(parent: ViewGroup): VH
}
