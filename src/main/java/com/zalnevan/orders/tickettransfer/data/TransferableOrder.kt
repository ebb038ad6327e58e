/*
 * Holds one order's event details and tickets as a Serializable value; every derived property is a
 * getter that recomputes from tickets on each read, so nothing is cached between reads.
 */
package com.zalnevan.orders.tickettransfer.data

import java.io.Serializable

data class TransferableOrder(
        val id: String,
        val eventId: String,
        val eventName: String,
        val isGeneralAdmission: Boolean,
        val tickets: List<Ticket>,
) : Serializable {

    private val transferableIndices: List<Int>
        get() = tickets.indices.filter { tickets[it].isTransferable }

    /**
     * Groups ticket positions by rowId in the order rows are first seen; rows A, B, A give {A=[0,
     * 2], B=[1]}.
     */
    internal val ticketIndicesByRow: Map<String, List<Int>>
        get() = mutableMapOf<String, MutableList<Int>>().apply {
            tickets.forEachIndexed { index: Int, ticket: Ticket ->
                getOrPut(ticket.rowId) { ArrayList() }.add(index)
            }
        }

    internal val transferableCount: Int
        get() = transferableIndices.size

    internal val isTransferable: Boolean
        get() = transferableCount > 0
}
