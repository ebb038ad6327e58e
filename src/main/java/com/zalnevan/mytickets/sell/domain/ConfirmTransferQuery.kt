/*
 * Models a sale's transfer confirmation, either bare or carrying a per-seat list of transfer URLs.
 */
package com.zalnevan.mytickets.sell.domain

sealed interface ConfirmTransferQuery {
    data class ConfirmTransferNoPendingURL(val saleId: String) : ConfirmTransferQuery
    data class ConfirmTransferWithPendingURLs(
        val saleId: String,
        val urls: List<SeatTransfer>
    ) : ConfirmTransferQuery
}
