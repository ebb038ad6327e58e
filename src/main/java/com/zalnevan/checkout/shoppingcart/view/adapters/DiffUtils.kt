package com.zalnevan.checkout.shoppingcart.view.adapters

import androidx.recyclerview.widget.DiffUtil
import com.zalnevan.checkout.shoppingcart.view.models.Addon
import com.zalnevan.checkout.shoppingcart.view.models.CartItem
import com.zalnevan.checkout.shoppingcart.view.models.UnavailableItem

/**
 * Rows are the same Addon when their id matches; the data class compares the content.
 */
internal class AddonsDiffUtil : DiffUtil.ItemCallback<Addon>() {
    override fun areItemsTheSame(oldItem: Addon, newItem: Addon) = oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: Addon, newItem: Addon) = oldItem == newItem
}

/**
 * Rows are the same CartItem when their cartItemId matches; the data class compares the content.
 */
internal class BuyLaterItemsDiffUtil : DiffUtil.ItemCallback<CartItem>() {
    override fun areItemsTheSame(oldItem: CartItem, newItem: CartItem) = oldItem.cartItemId == newItem.cartItemId

    override fun areContentsTheSame(oldItem: CartItem, newItem: CartItem) = oldItem == newItem
}

/**
 * Rows are the same CartItem when their cartItemId matches; the data class compares the content.
 */
internal class CartItemsDiffUtil : DiffUtil.ItemCallback<CartItem>() {
    override fun areItemsTheSame(oldItem: CartItem, newItem: CartItem) = oldItem.cartItemId == newItem.cartItemId

    override fun areContentsTheSame(oldItem: CartItem, newItem: CartItem) = oldItem == newItem
}

/**
 * Rows are the same UnavailableItem when their cartItemId matches; the data class compares the content.
 */
internal class UnavailableItemsDiffUtil : DiffUtil.ItemCallback<UnavailableItem>() {
    override fun areItemsTheSame(oldItem: UnavailableItem, newItem: UnavailableItem) = oldItem.cartItemId == newItem.cartItemId

    override fun areContentsTheSame(oldItem: UnavailableItem, newItem: UnavailableItem) = oldItem == newItem
}
