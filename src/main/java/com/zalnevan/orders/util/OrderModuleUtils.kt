/*
 * Maps a BuyerOrder to a TransferableOrder. Null ids and names become "", null items give no
 * tickets, and a missing item list gives an empty list. A ticket counts as transferable only when
 * the order and the item both allow it and the item has not been transferred.
 */
@file:JvmName("OrderModuleUtils")

package com.zalnevan.orders.util

import com.zalnevan.orders.models.BuyerOrder
import com.zalnevan.orders.tickettransfer.data.Ticket
import com.zalnevan.orders.tickettransfer.data.TransferableOrder

fun toTransferableOrder(buyerOrder: BuyerOrder): TransferableOrder {
    return TransferableOrder(
        id = buyerOrder.orderId ?: "",
        eventId = buyerOrder.eventId ?: "",
        eventName = buyerOrder.mainEvent?.name ?: "",
        isGeneralAdmission = buyerOrder.isGeneralAdmission,
        tickets = buyerOrder.orderItems?.mapNotNull {
            it?.let { orderItem ->
                Ticket(
                    seatId = orderItem.seatId,
                    seat = orderItem.seat,
                    sectionId = orderItem.sectionId,
                    section = orderItem.section,
                    row = orderItem.row,
                    isTransferable = buyerOrder.isTransferable && orderItem.isTransferable && !orderItem.hasBeenTransferred()
                )
            }
        } ?: listOf()
    )
}
