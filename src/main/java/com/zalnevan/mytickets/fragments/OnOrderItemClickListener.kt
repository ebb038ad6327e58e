/*
 * Callback for a tapped order, which comes with an optional listing id.
 */
package com.zalnevan.mytickets.fragments

import com.zalnevan.orders.api.GetCurrentOrdersResp

interface OnOrderItemClickListener {
    fun onOrderClick(order: GetCurrentOrdersResp.Order, listingId: String?)
}
