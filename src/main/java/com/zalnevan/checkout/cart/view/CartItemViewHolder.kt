/*
 * RecyclerView holder that binds one CartItem into a data-bound cart row. A tap anywhere on the
 * row passes that CartItem to the supplied listener.
 */
package com.zalnevan.checkout.cart.view

import androidx.recyclerview.widget.RecyclerView
import com.zalnevan.cartview.databinding.CartItemBinding

class CartItemViewHolder(private val binding: CartItemBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(cartItem: CartItem, itemClickedListener: (cartItem: CartItem) -> Unit) {
        binding.cartItem = cartItem
        binding.root.setOnClickListener { itemClickedListener.invoke(cartItem) }
    }
}
