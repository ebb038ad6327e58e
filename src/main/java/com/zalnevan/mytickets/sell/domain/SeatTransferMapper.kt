/*
 * Turns a view model's seat URL state into a domain SeatTransfer, taking its seat details fields
 * and its URL.
 */
package com.zalnevan.mytickets.sell.domain

import com.zalnevan.mytickets.sell.transfer.TransferTicketViewModel

class SeatTransferMapper {

    internal fun map(seat: TransferTicketViewModel.SeatUrlState) = SeatTransfer(
        seatId = seat.seatDetails.seatId,
        section = seat.seatDetails.section,
        seat = seat.seatDetails.seat,
        row = seat.seatDetails.row,
        url = seat.url
    )
}
