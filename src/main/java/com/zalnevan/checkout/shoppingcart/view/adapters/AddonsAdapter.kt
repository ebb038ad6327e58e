/*
 * Shows Addon items in a RecyclerView, using AddonsDiffUtil to work out list updates. Each row is
 * inflated from a data-binding layout. Its holder keeps the last bound Addon, so a tap on the
 * whole row or on its see-tickets button passes that item to the callback given to the adapter.
 */
package com.zalnevan.checkout.shoppingcart.view.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zalnevan.checkout.shoppingcart.view.models.Addon
import com.zalnevan.shoppingcartview.R
import com.zalnevan.shoppingcartview.databinding.RelatedEventAddonItemBinding

class AddonsAdapter(private val itemSeeTicketsListener: (event: Addon) -> Unit) :
    ListAdapter<Addon, AddonsAdapter.AddonViewHolder>(
        AddonsDiffUtil()
    ) {
    override fun onBindViewHolder(holder: AddonViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddonViewHolder {
        val binding = DataBindingUtil.inflate<RelatedEventAddonItemBinding>(
            LayoutInflater.from(parent.context),
            R.layout.related_event_addon_item,
            parent,
            false
        )
        return AddonViewHolder(binding, itemSeeTicketsListener)
    }

    class AddonViewHolder(
        private val binding: RelatedEventAddonItemBinding,
        private val itemSeeTicketsListener: (event: Addon) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {
        /**
         * lateinit, so a click that arrives before the first bind would throw
         * UninitializedPropertyAccessException.
         */
        private lateinit var addon: Addon

        /**
         * The listeners are set once per holder and read addon when the click happens, so they
         * always act on whichever item was bound most recently.
         */
        init {
            binding.root.setOnClickListener {
                itemSeeTicketsListener(addon)
            }
            binding.seeTicketsButton.setOnClickListener {
                itemSeeTicketsListener(addon)
            }
        }

        fun bind(addon: Addon) {
            binding.item = addon
            this.addon = addon
        }
    }
}
