/*
 * Builds the two display lines for an accepted-ticket seat, the seat text and the section text,
 * from the seat's flags and fields and localized strings. Both functions check isPackingPass
 * before isGA, so a seat with both flags shows as a parking pass.
 */
package com.zalnevan.orders.acceptticket.ext

import android.content.Context
import com.zalnevan.orders.R
import com.zalnevan.orders.acceptticket.data.Seat

/**
 * Goes between the section, row and seat parts, with a space on each side.
 */
internal const val divider = "|"

internal fun Seat.displaySeat(context: Context): String {
    return when {
        isPackingPass -> {
            when {
                row.isEmpty() && seat.isEmpty() -> {
                    // When row and seat are both missing, show section only.
                    section
                }
                // A row with no seat shows the section and row. An empty row with a seat set falls
                // to the else branch, which still adds the row text.
                seat.isEmpty() -> {
                    "$section $divider ${context.getString(R.string.order_detail_accept_tickets_row, row)}"
                }
                else -> {
                    "$section $divider ${context.getString(R.string.order_detail_accept_tickets_row, row)} $divider ${
                        context.getString(R.string.order_detail_accept_tickets_seat, seat)
                    }"
                }
            }
        }
        isGA -> {
            // With no seat and a count of 3, the ticket text gets "1, 2, 3" (joinToString uses ",
            // "). A count of 0 gives an empty list.
            val ticketName = if (seat.isEmpty()) {
                // Ticket numbers 1..count, comma separated
                context.getString(R.string.order_detail_accept_tickets_ga_ticket, IntArray(count) { it + 1 }.joinToString())
            } else {
                context.getString(R.string.order_detail_accept_tickets_seat, seat)
            }
            // For GA, include row only if not empty
            if (row.isEmpty()) ticketName else {
                "${context.getString(R.string.order_detail_accept_tickets_row, row)} $divider $ticketName"
            }
        }
        else -> "${context.getString(R.string.order_detail_accept_tickets_row, row)} $divider ${
            context.getString(R.string.order_detail_accept_tickets_seat, seat)
        }"
    }
}

internal fun Seat.displaySection(context: Context): String {
    return when {
        // Parking passes always use the fixed label and ignore section.
        isPackingPass -> context.getString(R.string.order_detail_accept_tickets_parking_pass)
        // GA falls back to a generic section label only when section is empty.
        isGA -> if (section.isEmpty()) context.getString(R.string.order_detail_accept_tickets_ga_section) else section
        else -> section
    }
}
