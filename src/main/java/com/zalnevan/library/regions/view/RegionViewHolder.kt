package com.zalnevan.library.regions.view

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

/**
 * One row of the region list, holding the binding of its layout.
 */
internal class RegionViewHolder<T : ViewDataBinding>(val binding: T) : RecyclerView.ViewHolder(binding.root)
