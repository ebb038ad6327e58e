/*
 * Network ticket entry holding seat rows and flags, convertible to GroupedTicket.
 */
package com.zalnevan.orders.acceptticket.data

import java.io.Serializable

data class TicketResp(val transferUrl: String, val section: String?,
        val rs: List<SeatResp>, val ga: Boolean, val validUrl: Boolean, val parkingPass: Boolean): Serializable {

    // converts the network model into the seat model used internally
    internal fun toGroupedTicket(): GroupedTicket {
        val seats = ArrayList<Seat>(rs.size)
        rs.forEach {
            // A null row, seat or section becomes an empty string, and the ticket's section,
            // parkingPass and ga are copied onto every seat.
            seats.add(Seat(it.row ?:"", it.seat ?:"", section ?:"", it.count, parkingPass, ga))
        }
        return GroupedTicket(transferUrl, seats)
    }
}
