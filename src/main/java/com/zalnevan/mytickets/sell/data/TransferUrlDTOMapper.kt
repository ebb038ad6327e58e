/*
 * Converts a domain SeatTransfer into the MobileUrl sent to the server, copying the text fields
 * unchanged and converting seatId to Long.
 */
package com.zalnevan.mytickets.sell.data

import com.zalnevan.mytickets.sell.domain.SeatTransfer

class TransferUrlDTOMapper {
    fun map(seatTransaction: SeatTransfer): MobileUrl {
        return MobileUrl(
            seatId = seatTransaction.seatId.toLong(),
            url = seatTransaction.url,
            section = seatTransaction.section,
            row = seatTransaction.row,
            seat = seatTransaction.seat
        )
    }
}
