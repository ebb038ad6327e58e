/*
 * Narrows a buyer order in place to the items of one listing and remaps its item groups to the new
 * item indices. It also adds lookups of events, items and ticket counts on a current-orders
 * response.
 */
package com.zalnevan.orders.api

import com.zalnevan.core.models.Event
import com.zalnevan.orders.models.BuyerOrder

fun BuyerOrder.filterByListingId(listingId: String) {
    // Map key: old order item index; value: index of the item after filtering
    val positionMap = mutableMapOf<Int, Int>()
    // Counts the items dropped so far. For listings [A, B, A] filtered to A, the map is {0→0,
    // 2→1}.
    var offset = 0
    this.orderItems.forEachIndexed { index, orderItem ->
        if (orderItem.listingId == listingId) {
            positionMap[index] = index - offset
        } else {
            offset++
        }
    }

    val newItemGroups = this.itemGroups.mapTo(mutableListOf()) { itemGroup ->
        itemGroup.map { originalIndex ->
            positionMap[originalIndex] ?: -1 // Default value to indicate invalid index
        }.filter { it != -1 }
    }
    // Drops groups whose items all belonged to other listings. Group order is kept.
    newItemGroups.removeAll { it.isEmpty() }

    this.itemGroups.clear()
    this.itemGroups.addAll(newItemGroups)

    // Runs last, because positionMap is built from the unfiltered indices.
    this.orderItems.removeAll { it.listingId != listingId }
}

fun GetCurrentOrdersResp.Order.getEvent(eventId: String): Event? {
    return this.events?.firstOrNull { it.id == eventId }
}

fun GetCurrentOrdersResp.Order.getItem(listingId: String): GetCurrentOrdersResp.Item? {
    return this.items?.firstOrNull { it.listingId == listingId }
}

fun GetCurrentOrdersResp.Order.getNumberOfTickets(listingId: String): Int {
    // Skips parking passes. A null items list gives 0.
    return this.items?.count { it.listingId == listingId && !it.isParkingPass } ?: 0
}
