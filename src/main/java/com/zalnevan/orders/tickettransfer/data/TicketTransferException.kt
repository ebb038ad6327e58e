/*
 * Unchecked error for a failed transfer, carrying a mutable code that starts as the general error
 * and may be replaced by a server code.
 */
package com.zalnevan.orders.tickettransfer.data

class TicketTransferException : RuntimeException() {
    var code: String = CODE_GENERAL_ERROR

    companion object {
        const val CODE_UNKNOWN_EMAIL = "inventory.listings.invalidrequest.emailId"
        const val CODE_UNKNOWN_EMAIL_TOO_MANY_FAILURES = "inventory.listings.invalidrequest.emailId.too.many.failures"
        const val CODE_GENERAL_ERROR = "ticket.transfer.general.error"
    }
}
