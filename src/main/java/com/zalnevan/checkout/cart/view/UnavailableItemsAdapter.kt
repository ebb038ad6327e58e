/*
 * Supplies rows for a RecyclerView of unavailable cart items. Each row is inflated from the
 * unavailable_item layout, and each bind hands the row's item and the two constructor callbacks to
 * the holder. UnavailableItemsDiffUtil decides which rows change when a new list arrives.
 */
package com.zalnevan.checkout.cart.view

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.ListAdapter

import com.zalnevan.cartview.R
import com.zalnevan.cartview.databinding.UnavailableItemBinding

class UnavailableItemsAdapter(private val viewSimilarItemsButtonPressed: (String?) -> Unit,
                      private val removeItemButtonPressed: (String?, String) -> Unit) :
    ListAdapter<UnavailableItem, UnavailableItemViewHolder>(UnavailableItemsDiffUtil()) {

    override fun onBindViewHolder(holder: UnavailableItemViewHolder, position: Int) {
        val item = getItem(position)

        holder.bind(item, viewSimilarItemsButtonPressed, removeItemButtonPressed)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UnavailableItemViewHolder {
        // attachToRoot is false because RecyclerView attaches the row view itself when it lays the
        // row out.
        val binding = DataBindingUtil.inflate<UnavailableItemBinding>(LayoutInflater.from(parent.context),
            R.layout.unavailable_item, parent, false)

        return UnavailableItemViewHolder(binding)
    }
}
