/*
 * Lists cart items that cannot be bought, and each row offers a view-similar button and a remove
 * button. onCreateViewHolder inflates a data-bound row and passes both callbacks to an
 * UnavailableItemViewHolder, which sets its click listeners once in init. onBindViewHolder calls
 * bind, which stores the item that those listeners read when tapped. Diffing of list updates is
 * left to UnavailableItemsDiffUtil.
 */
package com.zalnevan.checkout.shoppingcart.view.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zalnevan.checkout.shoppingcart.view.models.UnavailableItem
import com.zalnevan.shoppingcartview.R
import com.zalnevan.shoppingcartview.databinding.UnavailableShoppingCartItemBinding

class UnavailableItemsAdapter(
    private val viewSimilarItemsButtonPressed: (String?) -> Unit,
    private val removeItemButtonPressed: (String?, String) -> Unit
) : ListAdapter<UnavailableItem, UnavailableItemsAdapter.UnavailableItemViewHolder>(UnavailableItemsDiffUtil()) {
    class UnavailableItemViewHolder(
        private val binding: UnavailableShoppingCartItemBinding,
        private val viewSimilarItemsButtonPressed: (String?) -> Unit,
        private val removeItemButtonPressed: (String?, String) -> Unit
    ) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * Set only by bind; the listeners read it at tap time, so a recycled row reports the item
         * it currently shows.
         */
        private lateinit var item: UnavailableItem

        init {
            binding.viewSimilarButton.setOnClickListener {
                // eventId may be null and is passed on unchanged, matching the nullable callback
                // parameter.
                viewSimilarItemsButtonPressed(item.eventId)
            }
            binding.closeButton.setOnClickListener {
                // The argument order is eventId, then cartItemId, matching the (String?, String)
                // callback.
                removeItemButtonPressed(item.eventId, item.cartItemId)
            }
        }

        fun bind(item: UnavailableItem) {
            // The layout reads binding.unavailableItem for display, and the field set next serves
            // the click listeners.
            binding.unavailableItem = item
            this.item = item
        }
    }

    override fun onBindViewHolder(holder: UnavailableItemViewHolder, position: Int) {
        val currentItem = getItem(position)
        holder.bind(currentItem)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UnavailableItemViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // attachToParent is false because RecyclerView adds the row to its parent itself.
        val unavailableItem = DataBindingUtil.inflate<UnavailableShoppingCartItemBinding>(
            inflater,
            R.layout.unavailable_shopping_cart_item,
            parent,
            false
        )

        return UnavailableItemViewHolder(unavailableItem, viewSimilarItemsButtonPressed, removeItemButtonPressed)
    }
}
