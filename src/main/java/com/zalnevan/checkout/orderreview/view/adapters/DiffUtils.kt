package com.zalnevan.checkout.orderreview.view.adapters

import androidx.recyclerview.widget.DiffUtil
import com.zalnevan.checkout.orderreview.view.models.OrderReviewCartItem

/**
 * Rows are the same OrderReviewCartItem when their cartItemId matches; the data class compares the content.
 */
internal class OrderReviewCartItemsDiffUtil : DiffUtil.ItemCallback<OrderReviewCartItem>() {
    override fun areItemsTheSame(oldItem: OrderReviewCartItem, newItem: OrderReviewCartItem) = oldItem.cartItemId == newItem.cartItemId

    override fun areContentsTheSame(oldItem: OrderReviewCartItem, newItem: OrderReviewCartItem) = oldItem == newItem
}

/**
 * Rows are the same PricingItem when their eventTitle matches; the data class compares the content.
 */
internal class PricingItemizedDiffUtil : DiffUtil.ItemCallback<PricingItem>() {
    override fun areItemsTheSame(oldItem: PricingItem, newItem: PricingItem) = oldItem.eventTitle == newItem.eventTitle

    override fun areContentsTheSame(oldItem: PricingItem, newItem: PricingItem) = oldItem == newItem
}
