/*
 * Forwards sale ID lookups to the service and returns its ticket list unchanged.
 */
package com.zalnevan.orders.acceptticket.data

class AcceptTicketRepository(private val acceptTicketService: AcceptTicketService) {
    internal fun loadTicketsBySaleId(saleId: String) = acceptTicketService.loadGroupedTicketsBySaleId(saleId)
}
