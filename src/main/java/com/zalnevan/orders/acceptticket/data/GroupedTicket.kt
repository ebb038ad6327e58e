/*
 * Internal ticket group: one transfer URL with the seats it covers.
 */
package com.zalnevan.orders.acceptticket.data

data class GroupedTicket(val transferUrl: String, val seats: List<Seat>)
