package com.zalnevan.checkout

import androidx.recyclerview.widget.DiffUtil

import com.zalnevan.checkout.models.OrderSuccessItem

/**
 * One row per purchased listing: the listing id names the row, the data class compares its content.
 */
internal class OrderSuccessItemsDiffUtil : DiffUtil.ItemCallback<OrderSuccessItem>() {
    override fun areItemsTheSame(oldItem: OrderSuccessItem, newItem: OrderSuccessItem) =
        oldItem.listingId == newItem.listingId

    override fun areContentsTheSame(oldItem: OrderSuccessItem, newItem: OrderSuccessItem) =
        oldItem == newItem
}
