/*
 * Shows Addon items in a RecyclerView, inflating addon_item through data binding for each holder.
 * AddonsDiffUtil diffs each submitted list. onBindViewHolder passes each position's item to the
 * holder's bind, which sets the layout variable and keeps the item for the click handlers. A tap
 * on the row or its see-tickets button sends the bound Addon to the listener given to the
 * constructor.
 */
package com.zalnevan.checkout.cart.view

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.zalnevan.cartview.R
import com.zalnevan.cartview.databinding.AddonItemBinding

class AddonsAdapter(private val itemSeeTicketsListener: (Addon) -> Unit) : ListAdapter<Addon, AddonsAdapter.AddonViewHolder>(AddonsDiffUtil()) {
    override fun onBindViewHolder(holder: AddonViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddonViewHolder {
        // The view is not attached here because RecyclerView adds it to the parent itself.
        return AddonViewHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.addon_item, parent, false), itemSeeTicketsListener)
    }

    class AddonViewHolder(private val binding: AddonItemBinding, private val itemSeeTicketsListener: (Addon) -> Unit) : RecyclerView.ViewHolder(binding.root) {
        /**
         * bind must set this before any click, because both listeners read it.
         */
        private lateinit var addon: Addon

        init {
            binding.root.setOnClickListener {
                itemSeeTicketsListener.invoke(addon)
            }
            binding.seeTicketsButton.setOnClickListener {
                itemSeeTicketsListener.invoke(addon)
            }
        }

        fun bind(addon: Addon) {
            binding.addonItem = addon
            this.addon = addon
        }
    }
}
