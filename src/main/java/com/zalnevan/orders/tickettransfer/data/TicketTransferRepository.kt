/*
 * Passes transfer and email-check calls straight to TicketTransferService and returns its results
 * unchanged.
 */
package com.zalnevan.orders.tickettransfer.data

import java.io.IOException

class TicketTransferRepository(private val ticketTransferService: TicketTransferService) {
    /**
     * Empty defaults let callers supply only the email or only the GUID; the service throws if
     * both are empty.
     */
    fun transfer(orderId: String, seatIds: List<String>, transfereeEmail: String = "", transfereeGuid: String = "") {
        ticketTransferService.transfer(orderId, seatIds, transfereeEmail, transfereeGuid)
    }

    @Throws(IOException::class)
    fun validateTransfereeEmail(transfereeEmail: String): Boolean {
        return ticketTransferService.validateTransfereeEmail(transfereeEmail)
    }
}
