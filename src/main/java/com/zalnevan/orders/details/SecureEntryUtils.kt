/*
 * Extension functions decide which order items still need a secure entry token, merge a fetched
 * token response into those items by seat id, and set their loaded flag. An item is pending when
 * it is loadable (secure_entry type, not transferred, available status) and not yet marked loaded.
 */
@file:JvmName("SecureEntryUtils")

package com.zalnevan.orders.details

import com.zalnevan.orders.details.data.SecureEntryResp
import com.zalnevan.orders.models.BuyerOrder
import com.zalnevan.orders.models.OrderItem
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

fun BuyerOrder.shouldLoadSecureEntry(): Boolean {
    return orderItems.any { it != null && it.shouldLoadSecureEntry() }
}

fun OrderItem.shouldLoadSecureEntry(): Boolean {
    return !isSecureEntryLoaded && isSecureEntryLoadable()
}

fun BuyerOrder.containsSecureEntryTickets(): Boolean {
    return orderItems.any { it != null && "secure_entry" == it.itemType }
}

/**
 * Parses the local event date, including its zone offset, into epoch millis. A parse failure or a
 * null result yields 0.
 */
fun BuyerOrder.eventTimeMillis(): Long {
    return try {
        SimpleDateFormat(EVENT_DATE_LOCAL_PATTERN, Locale.getDefault()).parse(eventDateLocal)?.time ?: 0L
    } catch (ignored: ParseException) {
        0L
    }
}

fun OrderItem.isSecureEntryLoadable(): Boolean {
    // Type and status are compared case-insensitively here, while containsSecureEntryTickets
    // matches itemType exactly.
    return "secure_entry".equals(itemType, ignoreCase = true)
            && !hasBeenTransferred()
            && "available".equals(status, ignoreCase = true)
}

fun BuyerOrder.updateSecureEntry(secureEntryResp: SecureEntryResp) {
    // Seat id -> index of the order item still waiting for a secure entry token
    val orderItemsMap = mutableMapOf<String, Int>()
    orderItems.forEachIndexed { index, orderItem ->
        if (orderItem.shouldLoadSecureEntry()) {
            orderItemsMap[orderItem.seatId] = index
        }
    }

    // Each matched seat is removed from the map, so a duplicate seat id in the response fills its
    // item only once. The entries left afterwards are exactly the items with no match.
    for (ticket in secureEntryResp.tickets) {
        ticket.seatId.let { ticketSeatId ->
            orderItemsMap[ticketSeatId]?.let {
                orderItems[it].secureEntryToken = ticket.token
                orderItems[it].entryPortal = ticket.entryPortal
                orderItems[it].legalLink = secureEntryResp.legalLink
                orderItemsMap.remove(ticketSeatId)
            }
        }
    }

    // Items without a matching ticket in the response get an empty token
    for (orderItem in orderItemsMap.values) {
        orderItems[orderItem].secureEntryToken = ""
        orderItems[orderItem].entryPortal = ""
        orderItems[orderItem].legalLink = secureEntryResp.legalLink
    }
}

fun BuyerOrder?.updateSecureEntryLoaded(loaded: Boolean) {
    this?.apply {
        // Marks every loadable item, whether or not it already has a token. A null order or item
        // list does nothing.
        orderItems?.forEach {
            if (it != null && it.isSecureEntryLoadable()) {
                it.isSecureEntryLoaded = loaded
            }
        }
    }
}

private const val EVENT_DATE_LOCAL_PATTERN = "yyyy-MM-dd'T'HH:mm:ssXXX"
